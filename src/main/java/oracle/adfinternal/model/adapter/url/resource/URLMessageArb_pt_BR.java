/*
 * Supplies Brazilian Portuguese texts for the URL adapter's messages via
 * java.util.ListResourceBundle. getContents returns the static twenty-row table, and the constants
 * restate its keys. For a pt_BR locale the loader searches this class first, then the pt bundle,
 * then the base bundle, taking the first one that defines a key.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

/**
 * The _pt_BR suffix makes this the most specific match for Brazilian Portuguese, ahead of the
 * plain pt bundle.
 */
public class URLMessageArb_pt_BR extends ListResourceBundle {
    /**
     * Must remain public with no arguments so ResourceBundle.getBundle can construct it.
     */
    public URLMessageArb_pt_BR() {
    }

    /**
     * Gives the shared static array to ListResourceBundle, which maps each key to its text.
     */
    public Object[][] getContents() {
        return this.contents;
    }

    /**
     * All twenty keys are defined here, so none fall through to the pt bundle; with
     * java.text.MessageFormat, key 50001 and "a.xml" gives Falha ao abrir a origem: "a.xml"..
     */
    static final Object[][] contents = new Object[][]{{"50000", "Falha ao criar a estrutura do controle de dados do URL. Não foi possível criar uma conexão com a origem do URL."}, {"50001", "Falha ao abrir a origem: \"{0}\"."}, {"50002", "Não é possível abrir a origem antes do timeout."}, {"50003", "O local da origem não é um URL válido: {0}."}, {"50004", "Falha ao acessar o URL [{0}]."}, {"50005", "Falha ao carregar a definição de origem para o controle de dados do URL."}, {"50006", "Falha na chamada do controle de dados do URL. Não foi possível criar uma conexão com a origem do URL."}, {"50007", "Os dados de entrada são inválidos/indisponíveis para o método HTTP PUT"}, {"50008", "Falha ao criar Fluxo JSON com base em MAP. "}, {"HTTP_METHOD_INVALID_ON_URL", "O servidor não suporta HTTP {0} no URL especificado."}, {"URL_TESTERROR", "Erro Recebido:"}, {"AUTHENTICATION_REQUIRED", "Autenticação necessária."}, {"SOURCE_NOT_FOUND", "A origem não foi encontrada."}, {"URL_TESTSUCCESS", "Conexão de URL Bem-Sucedida."}, {"REST_TESTSUCCESS", "Conexão REST Bem-Sucedida."}, {"CONNECTION_INVALID_MESSAGE", "Falha ao acessar a origem de dados."}, {"TEST_URLCONN_INVALID", "Falha ao estabelecer uma conexão de URL. Verifique se é possível estabelecer uma conexão de URL válida."}, {"AUTH_TYPE_BASIC", "Básica"}, {"AUTH_TYPE_DIGEST", "Compilação"}, {"PARAM_NAME_DUPLICATE", "O método {0} tem um parâmetro {1} duplicado"}};
    /**
     * Each constant carries the key of one contents row, numeric ones first.
     */
    public static final String MSGID_50000 = "50000";
    public static final String MSGID_50001 = "50001";
    public static final String MSGID_50002 = "50002";
    public static final String MSGID_50003 = "50003";
    public static final String MSGID_50004 = "50004";
    public static final String MSGID_50005 = "50005";
    public static final String MSGID_50006 = "50006";
    public static final String MSGID_50007 = "50007";
    public static final String MSGID_50008 = "50008";
    public static final String HTTP_METHOD_INVALID_ON_URL = "HTTP_METHOD_INVALID_ON_URL";
    public static final String URL_TESTERROR = "URL_TESTERROR";
    public static final String AUTHENTICATION_REQUIRED = "AUTHENTICATION_REQUIRED";
    public static final String SOURCE_NOT_FOUND = "SOURCE_NOT_FOUND";
    public static final String URL_TESTSUCCESS = "URL_TESTSUCCESS";
    public static final String REST_TESTSUCCESS = "REST_TESTSUCCESS";
    public static final String CONNECTION_INVALID_MESSAGE = "CONNECTION_INVALID_MESSAGE";
    public static final String TEST_URLCONN_INVALID = "TEST_URLCONN_INVALID";
    public static final String AUTH_TYPE_BASIC = "AUTH_TYPE_BASIC";
    public static final String AUTH_TYPE_DIGEST = "AUTH_TYPE_DIGEST";
    /**
     * Final key; its text places {1} before the word duplicado, so argument order still follows
     * the index numbers.
     */
    public static final String PARAM_NAME_DUPLICATE = "PARAM_NAME_DUPLICATE";
}

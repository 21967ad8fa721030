/*
 * Gives European Portuguese texts for the URL adapter's messages through
 * java.util.ListResourceBundle. A single static array of twenty key and text rows is returned by
 * getContents, and the constants mirror those keys. For a pt_BR request the loader tries the pt_BR
 * class first and can fall back to this one for keys it lacks.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

/**
 * Named with the _pt suffix so ResourceBundle.getBundle selects it for Portuguese locales and uses
 * it as the parent of pt_BR lookups.
 */
public class URLMessageArb_pt extends ListResourceBundle {
    /**
     * Public no-argument constructor required by reflective bundle loading.
     */
    public URLMessageArb_pt() {
    }

    /**
     * Returns the static rows as they are; ListResourceBundle indexes them by key on first use.
     */
    public Object[][] getContents() {
        return this.contents;
    }

    static final Object[][] contents = new Object[][]{{"50000", "Falha na criação da estrutura do controlo de dados do URL. Não foi possível criar a ligação à origem do URL."}, {"50001", "Falha na abertura da origem: \"{0}\"."}, {"50002", "Incapaz de abrir a origem antes do tempo de espera esgotado."}, {"50003", "A localização da origem não é um URL válido: {0}."}, {"50004", "Falha no acesso ao URL [{0}]."}, {"50005", "Falha no carregamento da definição de origem do controlo de dados do URL."}, {"50006", "Falha na chamada do controlo de dados do URL. Não foi possível criar a ligação à origem do URL."}, {"50007", "Os dados de Entrada são inválidos/não estão disponíveis para o método PUT de HTTP"}, {"50008", "Falha na criação do Fluxo em JSON a partir de MAP. "}, {"HTTP_METHOD_INVALID_ON_URL", "O servidor não suporta HTTP {0} no URL especificado."}, {"URL_TESTERROR", "Erro Recebido:"}, {"AUTHENTICATION_REQUIRED", "É necessária autenticação."}, {"SOURCE_NOT_FOUND", "A origem não foi encontrada."}, {"URL_TESTSUCCESS", "Ligação ao URL Efetuada com Êxito."}, {"REST_TESTSUCCESS", "REST - Ligação Bem-Sucedida."}, {"CONNECTION_INVALID_MESSAGE", "Falha no acesso à origem de dados."}, {"TEST_URLCONN_INVALID", "Falha no estabelecimento da ligação ao URL. Certifique-se de que é possível estabelecer uma ligação ao URL válida."}, {"AUTH_TYPE_BASIC", "Básico"}, {"AUTH_TYPE_DIGEST", "Resumo"}, {"PARAM_NAME_DUPLICATE", "O método {0} tem um parâmetro em duplicado {1}"}};
    /**
     * The values of these constants match the contents keys one for one.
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
     * Pattern for this key expects two arguments, {0} then {1}.
     */
    public static final String PARAM_NAME_DUPLICATE = "PARAM_NAME_DUPLICATE";
}

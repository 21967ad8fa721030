/*
 * Supplies European Portuguese display text for the model layer's error messages and action labels
 * as a list-style resource bundle. The string constants define the lookup keys, sMessageStrings
 * pairs each key with its translated text, and getContents hands that table out. Loading the class
 * runs a static block that writes a diagnostic line only when diagnostics are switched on.
 * getResString does not read the local table: it asks StringManager for a key under the shared
 * base bundle name, so which text comes back is decided by StringManager.
 */
package oracle.adf.model;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.StringManager;

// ---------------------------------------------------------------------
// ---    File: ADFmMessageBundle_pt
// ---------------------------------------------------------------------
@CodeSharingSafe("StaticInitializer")
public class ADFmMessageBundle_pt extends CheckedListResourceBundle { 

    // General messages for application definition
    public static final String STR_DEF_APPLICATION = "03000";

    // Exceptions
    public static final String EXC_SPEL_ATTRIBUTE_NOT_RESOLVED = "35000";
    /**
     * Message keys are short digit strings rather than ints, so they are matched as text, not by
     * numeric value. Each value here must equal the first element of a row in sMessageStrings for
     * this bundle to carry a translation for it.
     */
    public static final String EXC_CONTROLBINDING_NOT_REUSABLE = "35001";
    public static final String EXC_ARG_PARAM_COUNT_MISMATCH = "35002";
    public static final String EXC_FIND_MODE_NOT_IMPLEMENTED = "35003";
    public static final String EXC_CANNOT_CREATE_DOMAIN = "35004";
    public static final String EXC_REGION_LISTENER_VALIDATE = "35005";
    public static final String EXC_TOO_MANY_ROWS_FOR_REMOVE = "35006";
    public static final String EXC_UNEXPECTED_CURRENT_ROW = "35007";
    public static final String EXC_NULL_BEAN_FOR_ROW = "35008";
    public static final String EXC_VAL_ATTR_SET_FAILED = "35009";
    public static final String EXC_BINDING_ATTR_NOT_FOUND = "35010";
    public static final String EXC_ATTR_NOT_FOUND_NULL_STRUCTURE = "35011";
    /**
     * The codes jump from 35011 to 35100, which opens a second block. A new key should reuse no
     * existing value, because two constants with the same string would make two messages
     * indistinguishable by key.
     */
    public static final String EXC_UNEXPECTED = "35100";
    public static final String EXC_ADAPTER_CLASS_NOT_DEFINED  = "35101";
    public static final String EXC_ADAPTER_CLASS_LOAD_FAILED  = "35102";
    public static final String EXC_ADAPTER_EXCEPTION = "35103";
    public static final String EXC_ADAPTER_DEF_LOAD_FAILED = "35104";
    public static final String EXC_ADAPTER_DEF_SYNTAX = "35105";
    public static final String EXC_ADAPTER_NOT_DEFINED_FOR_TYPE = "35106";
    public static final String EXC_DATACONTROL_BAD_IMPL = "35107";
    public static final String EXC_ACTION_NO_PERMISSION = "35108";
    public static final String EXC_PAGEDEF_EXISTS = "35109";
    public static final String EXC_PAGEDEF_EXISTS_IN_HIER = "35110";
    public static final String EXC_ENTITY_VA_IN_SEARCH = "35111";
    /**
     * The highest code in use is 35112. The table below lists rows in a different order from these
     * declarations (35109 to 35112 come before 35010), and nothing in this class depends on row
     * order.
     */
    public static final String EXC_BINDING_CONTAINER_ALREADY_RELEASED = "35112";

    
  // Keys for the multilingual generic action transaction strings.

    public static final String ACTION_COMMIT = "Commit";
    /**
     * Action keys are the English action names themselves rather than codes. They mix capitalised
     * forms such as Commit with camel-case forms such as removeRowWithKey, and Java string keys
     * are case-sensitive, so a lookup must use the exact spelling.
     */
    public static final String ACTION_ROLLBACK = "Rollback";
    public static final String ACTION_CREATE = "Create";
    public static final String ACTION_CREATE_INSERT = "CreateInsert";
    public static final String ACTION_CREATE_WITH_PARAMS = "CreateWithParams";
    public static final String ACTION_CREATE_TEMP_WITH_PARAMS = "CreateTempWithParams";
    public static final String ACTION_FIND = "Find";
    public static final String ACTION_EXECUTE = "Execute";
    public static final String ACTION_FIRST = "First";
    public static final String ACTION_PREVIOUS = "Previous";
    public static final String ACTION_PREVIOUS_SET = "PreviousSet";
    public static final String ACTION_NEXT = "Next";
    public static final String ACTION_NEXT_SET = "NextSet";
    public static final String ACTION_LAST = "Last";
    public static final String ACTION_DELETE = "Delete";
    public static final String ACTION_RESET_STATE = "ResetState";
    public static final String ACTION_REMOVEROW_WITH_KEY = "removeRowWithKey";
    public static final String ACTION_SETCURRENTROW_WITH_KEY = "setCurrentRowWithKey";
    public static final String ACTION_SETCURRENTROW_WITH_KEYVALUE = "setCurrentRowWithKeyValue";
    public static final String ACTION_EXECUTE_WITH_PARAMS = "ExecuteWithParams";
    /**
     * IteratorExecute is a separate key from Execute, yet both map to the same label "Executar",
     * so the two actions display identically in this language.
     */
    public static final String ACTION_ITERATOR_BINDING_EXECUTE = "IteratorExecute";

    /**
     * This key is a lowercase word rather than a code, and it is placed second in the table even
     * though it is declared last.
     */
    public static final String STR_EXECUTABLE_BINDING = "executables";

    /**
     * Each row is a two-element array holding the key and then the translated text. Every constant
     * declared above appears exactly once as a key: 25 exception codes, 21 action names and 2
     * general strings. Placeholders such as {0} and {1} are positional MessageFormat-style
     * arguments that the caller fills in. Some labels, such as CreateInsert, ResetState and the
     * row-key actions, are left in English.
     */
    private static final Object[][] sMessageStrings =
    {
        { STR_DEF_APPLICATION, "Definição da Aplicação" },
        { STR_EXECUTABLE_BINDING, "Associação Executável" },
        { EXC_SPEL_ATTRIBUTE_NOT_RESOLVED, "Não é possível decifrar a expressão SPEL do atributo {0} em {1}" },
        { EXC_CONTROLBINDING_NOT_REUSABLE, "Não é possível reutilizar a associação com uma Visualização ou Controlo diferente." },
        { EXC_ARG_PARAM_COUNT_MISMATCH, "Não correspondência da dimensão entre os parâmetros e os tipos de argumento" },
        { EXC_FIND_MODE_NOT_IMPLEMENTED, "O modo de localização não é suportado pelo DataControl associado à associação do iterador:{0}." },
        { EXC_CANNOT_CREATE_DOMAIN, "Não é possível criar a instância do domínio. A linha pai é inválida ou é possível que não exista." },
        { EXC_REGION_LISTENER_VALIDATE, "Falha na validação do Listener da Região:{0} no índice:{1} no BindingContainer:{2}" },
        { EXC_TOO_MANY_ROWS_FOR_REMOVE, "Foi encontrada mais de uma linha com a chave:{0} na associação do iterador:{1} para remoção." },
        { EXC_UNEXPECTED_CURRENT_ROW, "A atualidade da linha foi alterada desde que a interface do utilizador foi apresentada. A chave da linha esperada era {0}" },
        { EXC_NULL_BEAN_FOR_ROW, "Está a ser efetuada uma tentativa para criar uma Linha com um bean nulo ou uma correspondência do tipo {0}"  },
        { EXC_VAL_ATTR_SET_FAILED, "Falha no atributo definido para {2} no objeto: {1}" },
        { EXC_PAGEDEF_EXISTS, "Já existe um BindingContainer com o nome fornecido:{0}. Crie uma nova BindingContainerReference com um nome exclusivo neste BindingContext." },
        { EXC_PAGEDEF_EXISTS_IN_HIER, "Já existe um BindingContainer encadeado deste tipo {0} incluído neste BindingContainer pai:{1}" },
        { EXC_BINDING_CONTAINER_ALREADY_RELEASED, "O Contentor de Associações {0} está a ser utilizado depois de ter sido libertado" },
        { EXC_ENTITY_VA_IN_SEARCH, "Não é possível que a LDV numa ficha Pesquisar utilize um acessor da visualização definido numa Entidade. Altere {0} para utilizar um acessor da visualização definido no objeto da visualização" },
        { EXC_BINDING_ATTR_NOT_FOUND, "O atributo:{0} não foi encontrado para a associação do valor:{1} associada à iteratorBinding:{2}." },
        { EXC_ATTR_NOT_FOUND_NULL_STRUCTURE, "O atributo:{0} não foi encontrado para a associação do valor:{1}. O iterador:{2} está associado a uma recolha nula ou a estrutura da recolha não foi encontrada." },
        { EXC_UNEXPECTED, "Exceção Inesperada." },
        { EXC_ADAPTER_CLASS_NOT_DEFINED, "O atributo \"ClassName\" não está definido para o tipo de adaptador: {0}." },
        { EXC_ADAPTER_CLASS_LOAD_FAILED, "Falha no carregamento da classe do adaptador: {0}." },
        { EXC_ADAPTER_EXCEPTION, "Exceção do Adaptador: "},
        { EXC_ADAPTER_DEF_LOAD_FAILED, "Falha no carregamento do ficheiro de definições do adaptador." },
        { EXC_ADAPTER_DEF_SYNTAX, "O ficheiro de definições do adaptador tem uma estrutura em XML incorreta." },
        { EXC_ADAPTER_NOT_DEFINED_FOR_TYPE, "O adaptador não está definido para o tipo: {0}." },
        { EXC_DATACONTROL_BAD_IMPL, "A implementação do controlo de dados não implementa as interfaces necessárias." },
        { EXC_ACTION_NO_PERMISSION, "Não tem permissão para efetuar a ação: {0}." },
        { ACTION_COMMIT, "Confirmar" },
        { ACTION_ROLLBACK, "Anular" },
        { ACTION_CREATE, "Criar" },
        { ACTION_CREATE_INSERT, "CreateInsert" },
        { ACTION_CREATE_WITH_PARAMS, "Criar com parâmetros" },
        { ACTION_CREATE_TEMP_WITH_PARAMS, "Criar com parâmetros (temporário)" },
        { ACTION_FIND, "Encontrar" },
        { ACTION_EXECUTE, "Executar" },
        { ACTION_FIRST, "Primeiro" },
        { ACTION_PREVIOUS, "Anterior" },
        { ACTION_PREVIOUS_SET, "Conjunto Anterior" },
        { ACTION_NEXT, "Seguinte" },
        { ACTION_NEXT_SET, "Conjunto Seguinte" },
        { ACTION_LAST, "Último" },
        { ACTION_DELETE, "Apagar" },
        { ACTION_RESET_STATE, "ResetState" },
        { ACTION_REMOVEROW_WITH_KEY, "removeRowWithKey" },
        { ACTION_SETCURRENTROW_WITH_KEY, "setCurrentRowWithKey" },
        { ACTION_SETCURRENTROW_WITH_KEYVALUE, "setCurrentRowWithKeyValue" },
        { ACTION_EXECUTE_WITH_PARAMS, "ExecuteWithParams" },
        { ACTION_ITERATOR_BINDING_EXECUTE, "Executar" }
    };

    /**
     * Supplies the whole key/value table to the resource-bundle base class that this class
     * extends.
     */
    public Object[][] getContents()
    {
        // Returns the static array itself, not a copy, so every caller shares one instance, and a
        // change made through the returned reference would be seen by all later lookups.
        return(sMessageStrings);
    }


    /**
     * Runs once, when the class is initialised, after sMessageStrings has been assigned (static
     * initialisers run in textual order). It always runs before any static method of the class can
     * be called.
     */
    static
    {
        // The isOn check keeps the print out of normal runs. The printed text is identical to the
        // one in the pt_BR class, so the log line does not tell which language variant was loaded.
        if(Diagnostic.isOn())
            Diagnostic.println("ADFMMessageBundle (language base) being initialized");
    }

    /*****************************************************************************
     *
     * This is the name of the Model message bundle.  This is needed by
     * StringManager so it can find the bundles for a particular language.
     *****************************************************************************
     */
     static final String MSG_BUNDLE = "oracle.adf.model.ADFmMessageBundle";
    

    /*****************************************************************************
     *
     * This is an introspection method to return a resource string based on its numeric key.
     *****************************************************************************
     */
    public static final String getResString(String theStr)
    {
       // Passes MSG_BUNDLE (the base name, not this class's own name), the key, an empty string
       // and null to StringManager. The result is therefore whatever StringManager resolves for
       // that base name, and sMessageStrings is not consulted directly here. The key may be a
       // digit code or an action name such as Commit.
       return(StringManager.getString(MSG_BUNDLE, theStr, "", null));
    }
}

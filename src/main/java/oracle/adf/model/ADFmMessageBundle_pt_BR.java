/*
 * Supplies Brazilian Portuguese display text for the same model-layer message codes and action
 * labels as a list-style resource bundle. Key constants identical to those of the pt variant feed
 * sMessageStrings, which pairs each key with its translation, and getContents returns that table.
 * A static block logs a diagnostic line on class load when diagnostics are on. getResString
 * delegates to StringManager with the shared base bundle name rather than reading this class's
 * table.
 */
package oracle.adf.model;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.StringManager;

// ---------------------------------------------------------------------
// ---    File: ADFmMessageBundle_pt_BR
// ---------------------------------------------------------------------
@CodeSharingSafe("StaticInitializer")
public class ADFmMessageBundle_pt_BR extends CheckedListResourceBundle { 

    // General messages for application definition
    public static final String STR_DEF_APPLICATION = "03000";

    // Exceptions
    public static final String EXC_SPEL_ATTRIBUTE_NOT_RESOLVED = "35000";
    /**
     * Keys are compared as strings, so the leading digits matter only as text. Each value must
     * match the key of one row in sMessageStrings for this bundle to translate it.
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
     * The numbering restarts at 35100 after 35011, giving two blocks of codes. Any added key needs
     * a value not already used here, because a repeated string would merge two messages under one
     * key.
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
     * 35112 is the highest code. In the table, 35109 through 35112 appear before 35010, and row
     * order is not relied on anywhere in this class.
     */
    public static final String EXC_BINDING_CONTAINER_ALREADY_RELEASED = "35112";

    
  // Keys for the multilingual generic action transaction strings.

    public static final String ACTION_COMMIT = "Commit";
    /**
     * Action keys reuse the English action names, in mixed case, for example Rollback and
     * setCurrentRowWithKey. Because string keys are case-sensitive, callers must pass the exact
     * spelling.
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
     * IteratorExecute and Execute are distinct keys that both resolve to "Executar" here, so the
     * two actions show the same label.
     */
    public static final String ACTION_ITERATOR_BINDING_EXECUTE = "IteratorExecute";

    /**
     * Unlike the other general key, this one is a lowercase word, and it sits second in the table
     * even though it is declared last.
     */
    public static final String STR_EXECUTABLE_BINDING = "executables";

    /**
     * Rows are key/text pairs. Every declared constant occurs exactly once as a key (25 exception
     * codes, 21 actions, 2 general strings). Positional placeholders such as {0} must survive
     * translation so that callers' arguments land in the right spot. Several action labels,
     * including Rollback, CreateInsert and ResetState, are left untranslated, and Commit becomes
     * "Fazer Commit".
     */
    private static final Object[][] sMessageStrings =
    {
        { STR_DEF_APPLICATION, "Definição do Aplicativo" },
        { STR_EXECUTABLE_BINDING, "Binding Executável" },
        { EXC_SPEL_ATTRIBUTE_NOT_RESOLVED, "Não é possível resolver a expressão ortográfica para o atributo {0} em {1}" },
        { EXC_CONTROLBINDING_NOT_REUSABLE, "Não é possível reutilizar o bind com uma View ou um Controle diferente." },
        { EXC_ARG_PARAM_COUNT_MISMATCH, "Incompatibilidade de tamanho entre tipos de argumento e parâmetros" },
        { EXC_FIND_MODE_NOT_IMPLEMENTED, "Modo de localização não suportado por DataControl associado ao bind de iterador:{0}." },
        { EXC_CANNOT_CREATE_DOMAIN, "Não é possível criar instância de domínio. Linha mãe inválida ou inexistente." },
        { EXC_REGION_LISTENER_VALIDATE, "O Listener de Região:{0} falhou ao validar no índice:{1} em BindingContainer:{2}" },
        { EXC_TOO_MANY_ROWS_FOR_REMOVE, "Mais de uma linha encontrada com a chave:{0} um bind de iterador:{1} para remoção." },
        { EXC_UNEXPECTED_CURRENT_ROW, "O estado da linha foi alterado desde que a interface do usuário foi renderizada. A chave de linha esperada era {0}" },
        { EXC_NULL_BEAN_FOR_ROW, "Está sendo feita uma tentativa de criar uma Linha com um bean nulo ou com um mapa do tipo {0}" },
        { EXC_VAL_ATTR_SET_FAILED, "Conjunto de atributos para {2} no objeto: {1} falhou" },
        { EXC_PAGEDEF_EXISTS, "Já existe um BindingContainer com o nome dado:{0}. Crie uma nova BindingContainerReference com um nome exclusivo nesse BindingContext." },
        { EXC_PAGEDEF_EXISTS_IN_HIER, "O BindingContainer aninhado deste tipo {0} já está incluído neste BindingContainer pai:{1}" },
        { EXC_BINDING_CONTAINER_ALREADY_RELEASED, "O Container de Bind {0} está sendo usado após sua liberação" },
        { EXC_ENTITY_VA_IN_SEARCH, "O LOV em form de pesquisa não pode usar quem acessou a view definida em uma entidade. Altere o {0} para usar quem acessou a view definida no objeto de view" },
        { EXC_BINDING_ATTR_NOT_FOUND, "Atributo:{0} não encontrado para binding de valor:{1} associado a iteratorBinding:{2}." },
        { EXC_ATTR_NOT_FOUND_NULL_STRUCTURE, "Atributo:{0} não encontrado para binding de valor:{1}. Iterador:{2} está vinculado a um conjunto nulo ou a estrutura do conjunto não foi encontrada." },
        { EXC_UNEXPECTED, "Exceção Inesperada." },
        { EXC_ADAPTER_CLASS_NOT_DEFINED, "O atributo \"ClassName\" não foi definido para o tipo de adaptador: {0}." },
        { EXC_ADAPTER_CLASS_LOAD_FAILED, "Falha ao carregar a classe de adaptador: {0}." },
        { EXC_ADAPTER_EXCEPTION, "Exceção de Adaptador: "},
        { EXC_ADAPTER_DEF_LOAD_FAILED, "Falha ao carregar arquivo de definição de adaptador." },
        { EXC_ADAPTER_DEF_SYNTAX, "Arquivo de definição de adaptador com estrutura XML inválida." },
        { EXC_ADAPTER_NOT_DEFINED_FOR_TYPE, "O adaptador não está definido para o tipo: {0}." },
        { EXC_DATACONTROL_BAD_IMPL, "A implementação do controle de dados não implementa as interfaces necessárias." },
        { EXC_ACTION_NO_PERMISSION, "Não há permissão para a ação: {0}." },
        { ACTION_COMMIT, "Fazer Commit" },
        { ACTION_ROLLBACK, "Rollback" },
        { ACTION_CREATE, "Criar" },
        { ACTION_CREATE_INSERT, "CreateInsert" },
        { ACTION_CREATE_WITH_PARAMS, "Criar com parâmetros" },
        { ACTION_CREATE_TEMP_WITH_PARAMS, "Criar com parâmetros (temporário)" },
        { ACTION_FIND, "Localizar" },
        { ACTION_EXECUTE, "Executar" },
        { ACTION_FIRST, "Primeiro" },
        { ACTION_PREVIOUS, "Anterior" },
        { ACTION_PREVIOUS_SET, "Conjunto Anterior" },
        { ACTION_NEXT, "Próximo" },
        { ACTION_NEXT_SET, "Próximo Conjunto" },
        { ACTION_LAST, "Último" },
        { ACTION_DELETE, "Excluir" },
        { ACTION_RESET_STATE, "ResetState" },
        { ACTION_REMOVEROW_WITH_KEY, "removeRowWithKey" },
        { ACTION_SETCURRENTROW_WITH_KEY, "setCurrentRowWithKey" },
        { ACTION_SETCURRENTROW_WITH_KEYVALUE, "setCurrentRowWithKeyValue" },
        { ACTION_EXECUTE_WITH_PARAMS, "ExecuteWithParams" },
        { ACTION_ITERATOR_BINDING_EXECUTE, "Executar" }
    };

    /**
     * Gives the base resource-bundle class the complete key/value table for this locale.
     */
    public Object[][] getContents()
    {
        // Hands out the shared static array rather than a copy. Any modification through the
        // returned reference would therefore affect every later caller.
        return(sMessageStrings);
    }


    /**
     * Executes once on class initialisation, after sMessageStrings is assigned, because static
     * initialisers run in source order.
     */
    static
    {
        // Printing is skipped unless diagnostics are on. The same message as in the pt class is
        // used, so the log does not distinguish this variant.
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
       // Looks up the key through StringManager using MSG_BUNDLE, the base bundle name, with an
       // empty string and null as the remaining arguments. Which locale's text is returned is left
       // to StringManager, and this class's own array is not read directly by this method.
       return(StringManager.getString(MSG_BUNDLE, theStr, "", null));
    }
}

/*
 * Holds the Brazilian Portuguese wording of the same twenty web service adapter messages, keyed by
 * the same five-digit IDs as the other locale bundles in this package. ResourceBundle.getBundle
 * with a pt_BR locale tries this class before the plain pt one, and because every key is defined
 * here, lookups for that locale are answered from this table. Texts with {0} or {1} are
 * MessageFormat patterns, returned raw for the caller to fill.
 */
package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

public class WSDCResourceBundle_pt_BR extends ListResourceBundle
{
  /**
   * Hands ListResourceBundle the static table; it is read when the bundle first needs its lookup
   * map, not on every getString call.
   */
  @Override
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Keys are compared as exact Strings, so "40005" here must match the ID the caller passes; rows
   * carry no order requirement. In 40013 and 40014 the two placeholders receive the port or
   * operation name first, then the reason text.
   */
  static final Object[][] contents = 
  {
    {   "40000", "Falha na chamada do Web Service devido a um erro interno. " }, 
    {   "40001", "Falha ao ler o documento WSDL em \"{0}\". Não é possível encontrar o documento WSDL." }, 
    {   "40002", "O documento WSDL é inválido pelo seguinte motivo : {0}." }, 
    {   "40003", "Falha ao criar os metadados pelo seguinte motivo: {0}." }, 
    {   "40004", "Não é possível localizar nenhuma porta com vinculações SOAP na descrição do serviço." }, 
    {   "40005", "O valor do parâmetro \"{0}\" não pode ser nulo. Um valor válido deve ser fornecido para criar a mensagem de solicitação de SOAP." }, 
    {   "40006", "Falha na chamada do Web Service. A operação \"{0}\" não existe no Web Service de destino. " }, 
    {   "40007", "Falha ao enviar a mensagem. Não foi possível entregar a solicitação SOAP porque o URL do ponto final do serviço não está acessível." }, 
    {   "40008", "Ocorreu um erro interno ao criar a solicitação SOAP para a operação." }, 
    {   "40009", "Ocorreu um erro interno ao processar a resposta do SOAP. " }, 
    {   "40010", "Falha na chamada do Web Service. O serviço retornou uma falha do SOAP com a mensagem: {0}." }, 
    {   "40011", "Falha ao modelar a estrutura do Controle de Dados. Foi encontrada uma referência cíclica para o tipo de complexo \"{0}\" no esquema. " }, 
    {   "40012", "Falha na chamada do Web Service. Não foi possível criar uma conexão com o Web Service de destino." }, 
    {   "40013", "A porta \"{0}\" não é suportada pelo seguinte motivo: {1}." }, 
    {   "40014", "A operação \"{0}\" não é suportada pelo seguinte motivo: {1}." }, 
    {   "40015", "Falha ao criar a estrutura do elemento do esquema \"{0}\". A definição do tipo de complexo do elemento não está definida." }, 
    {   "40016", "Falha ao configurar segurança para a porta \"{0}\"." }, 
    {   "40017", "Falha ao configurar segurança para a operação \"{0}\"." }, 
    {   "40018", "O Serviço não descreve nenhuma operação para criar o controle de dados." }, 
    {   "40019", "Falha ao gerar ou localizar o arquivo wsdl." }, 
  };
  /**
   * Each MSGID constant equals the key of the matching row; keeping them identical across the
   * locale classes lets one constant resolve in every locale. A value missing from the array ends
   * in MissingResourceException once parent bundles also lack it.
   */
  public static final String MSGID_40000 = "40000";
  public static final String MSGID_40001 = "40001";
  public static final String MSGID_40002 = "40002";
  public static final String MSGID_40003 = "40003";
  public static final String MSGID_40004 = "40004";
  public static final String MSGID_40005 = "40005";
  public static final String MSGID_40006 = "40006";
  public static final String MSGID_40007 = "40007";
  public static final String MSGID_40008 = "40008";
  public static final String MSGID_40009 = "40009";
  public static final String MSGID_40010 = "40010";
  public static final String MSGID_40011 = "40011";
  public static final String MSGID_40012 = "40012";
  public static final String MSGID_40013 = "40013";
  public static final String MSGID_40014 = "40014";
  public static final String MSGID_40015 = "40015";
  public static final String MSGID_40016 = "40016";
  public static final String MSGID_40017 = "40017";
  public static final String MSGID_40018 = "40018";
  public static final String MSGID_40019 = "40019";
}

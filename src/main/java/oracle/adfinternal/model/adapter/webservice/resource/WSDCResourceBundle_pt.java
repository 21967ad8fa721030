/*
 * Supplies the European Portuguese text of the web service adapter's error messages, such as WSDL
 * read failures, SOAP request and response errors and unsupported ports or operations, each keyed
 * by a five-digit message ID. java.util.ResourceBundle reaches the table through getContents, and
 * callers can name a key through the MSGID constants rather than a literal. Texts holding {0} or
 * {1} are java.text.MessageFormat patterns that come back unformatted, so the caller must
 * substitute the arguments.
 */
package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

public class WSDCResourceBundle_pt extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this when it first builds its lookup table, so returning the shared
   * static array avoids rebuilding the rows on each call.
   */
  @Override
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row pairs a String key with its text; keys must be non-null and unique, and 40000 through
   * 40019 each appear once. Trailing spaces on some texts are part of the value and are shown to
   * the user as written.
   */
  static final Object[][] contents = 
  {
    {   "40000", "Falha na chamada do Serviço para a Web devido a um erro interno. " }, 
    {   "40001", "Falha na leitura do documento em WSDL em \"{0}\". Não é possível encontrar o documento em WSDL." }, 
    {   "40002", "O documento em WSDL é inválido devido ao seguinte motivo: {0}." }, 
    {   "40003", "Falha na criação dos metadados devido ao seguinte motivo: {0}." }, 
    {   "40004", "Incapaz de localizar portas com associações de SOAP na descrição do serviço." }, 
    {   "40005", "Não é possível que o valor do parâmetro \"{0}\" seja nulo. É necessário fornecer um valor válido para criar a mensagem do pedido de SOAP." }, 
    {   "40006", "Falha na chamada do Serviço para a Web. A operação \"{0}\" não existe no Serviço para a Web de destino. " }, 
    {   "40007", "Falha no envio da mensagem. Não foi possível entregar o pedido de SOAP, porque o URL do ponto final do serviço não está acessível." }, 
    {   "40008", "Foi encontrado um erro interno na criação do pedido de SOAP da operação." }, 
    {   "40009", "Foi encontrado um erro interno no processamento da resposta de SOAP. " }, 
    {   "40010", "Falha na chamada do Serviço para a Web. O serviço devolveu uma falha de SOAP com a mensagem: {0}." }, 
    {   "40011", "Falha na modelagem da estrutura do Controlo de Dados. Foi encontrada uma referência cíclica ao tipo complexo \"{0}\" no schema. " }, 
    {   "40012", "Falha na chamada do Serviço para a Web. Não foi possível criar a ligação ao Serviço para a Web de destino." }, 
    {   "40013", "A porta \"{0}\" não é suportada devido ao seguinte motivo: {1}." }, 
    {   "40014", "A operação \"{0}\" não é suportada devido ao seguinte motivo: {1}." }, 
    {   "40015", "Falha na criação da estrutura do elemento do schema \"{0}\". A definição do tipo complexo do elemento não é suportada." }, 
    {   "40016", "Falha na configuração da permissão de acesso da porta \"{0}\"." }, 
    {   "40017", "Falha na configuração da permissão de acesso da operação \"{0}\"." }, 
    {   "40018", "O Serviço não descreve operações para criar o controlo de dados." }, 
    {   "40019", "Falha na geração ou localização do ficheiro em WSDL." }, 
  };
  /**
   * These values must match the array keys exactly; if one drifts, getString falls back to parent
   * bundles and throws MissingResourceException when none holds the key. Being compile-time
   * constants, they are inlined into calling classes, so a changed value needs those callers
   * recompiled.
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

/*
 * Supplies Spanish-language message text for a fixed set of five-digit string keys by returning
 * one static table of key and text pairs from getContents. Each row is a two-element array with
 * the key first and the text second. Most rows from 02300 to 02439 read as short descriptions of
 * settings. Rows such as 33000 to 33021 and 12300 read as error messages with numbered
 * placeholders. The table is built once, when the class is initialized, and the code here never
 * rebuilds, searches or changes it.
 */
package oracle.jbo.common;

/**
 * Keeps no per-instance state: every instance shares the single static table, so creating more
 * instances neither copies nor rebuilds the messages. Rows are not kept in numeric order. For
 * example, 02403 sits between 02304 and 02305, 02314 comes before 02313, and 02436 and 02437 sit
 * between 02394 and 02395. Finding a message therefore means searching for its key string, not
 * counting to a sorted position. Each key string appears only once, so a new row needs a number
 * not already used anywhere in the table.
 */
public class CommonMessageBundle_es_ES extends CommonMessageBundle
{
  /**
   * Hands back the table object itself rather than a copy, so every call from every instance
   * returns the same array. For example, getContents()[0][0] is the key "02300" and
   * getContents()[0][1] is its text, while getContents()[1] is the row for "02301". The outer and
   * inner arrays are ordinary mutable arrays. A caller that wrote into a row would change what
   * every later call, and every other caller, sees.
   */
  public Object[][] getContents()
  {
    // Does no work beyond returning the reference. The static field is assigned during class
    // initialization, which the JVM finishes before any instance can be created. By the time this
    // instance method runs, the field already holds the filled table and is not null. Returning
    // the field directly also means no call rebuilds the rows, so repeated calls cost nothing
    // extra.
    return sMessageStrings;
  }

  /**
   * Typed as Object[][] so it matches the return type of getContents, although each cell holds a
   * String. Keys are strings, so leading zeros count: "02300" and "2300" would be different keys.
   * Numbering has gaps, for example nothing from 02315 to 02319 and no 02384. A row from another
   * range sits among the 024xx rows (33025, between 02431 and 02432). Placeholders such as {0} and
   * {1} use the indexed-argument form of java.text.MessageFormat, so the 02378 text needs two
   * arguments, the first filling {0} and the second {1}. The final modifier fixes only the
   * reference, not the rows.
   */
  static final private Object[][] sMessageStrings =
    {
       {"02300", "Plataforma de Despliegue"},
       {"02301", "Modo de Conexión utilizado para Visigenic ORB (1|2|3|4)"},
       {"02302", "Nombre de la Máquina Host"},
       {"02303", "Puerto de Conexión"},
       {"02304", "Ruta de Acceso de la Aplicación"},
       {"02403", "Nombre JNDI para consultar el directorio raíz del módulo de aplicación"},  
       {"02305", "¿Desea utilizar la recopilación persistente para ver el desbordamiento de filas?"},
       {"02306", "Número máximo de filas en un nodo de recopilación persistente"},
       {"02307", "Número máximo de nodos activos (en memoria) en una recopilación persistente"},
       {"02308", "Gestor de Recopilación Persistente"},
       {"02309", "Clase de Fábrica del Gestor de Cadenas"},
       {"02310", "Clase marshaller de objeto"},
       {"02311", "Nombre de tabla de transacción persistente"},
       {"02312", "Nombre de secuencia de transacción persistente"},
       {"02314", "Incremento de secuencia de transacción persistente"},       
       {"02313", "Nombre de tabla de control de recopilación persistente"},
       {"02320", "Nombre del paquete que desea cargar de forma dinámica (no existe ningún valor por defecto)"},
       {"02321", "Clase de fábrica de contexto de MetaObjectManager"},
       {"02322", "Nombre de clase de la fábrica de contexto inicial del servidor BC4J"},
       {"02323", "Contexto inicial XML de MetaObjectManager"},
       {"02324", "Carga lenta de componentes de módulo de aplicación (verdadero|falso)"},
       {"02325", "Comportamiento de compatibilidad con 3.2.3 (verdadero|falso)"},
       {"02326", "Comportamiento de compatibilidad con 9.0.3 (verdadero|falso)"},
       {"02330", "Carga lenta de metaobjetos (verdadero|falso)"},
       {"02331", "Implementación de SQLBuilder"},
       {"02332", "Implementación de TypeMap"},
       {"02333", "Nombre de la clase que implementa el controlador jdbc"},
       {"02335", "Cláusula final de sentencia SQL para bloqueo (p. ej.: FOR UPDATE)"},
       {"02340", "Idioma de la sesión de BC4J por defecto: Parte del código local"},
       {"02341", "País de la sesión de BC4J por defecto: Parte del código local"},
       {"02342", "Controlar Comportamiento de Recuperación de Objetos de Vista (\" + PropertyConstants.ENV_FETCH_AS_NEEDED + \"|\" + PropertyConstants.ENV_FETCH_ALL + \")"},
       {"02343", "Uso de manejadores de datos compartidos para metadatos comunes (verdadero|falso)"},
       {"02344", "Nombre del manejador de datos compartidos para metadatos comunes"},
       {"02345", "Lista de sustitución global"},
       {"02346", "Proyecto utilizado para sustitución global"},
       {"02347", "Número máximo de cursores utilizados por la sesión"},
       {"02348", "Determina si el failover debe producirse al liberar el bloqueo del pool de módulos de aplicación"},
       {"02349", "Tamaño máximo de un pool de conexiones JDBC"},
       {"02350", "Tamaño inicial de un pool de conexiones JDBC"},
       {"02351", "¿Se mantienen consistentes las asociaciones del juego de filas de entidad?"},
       {"02352", "Implementación del gestor de pool de conexiones que se debe utilizar"},
       {"02353", "Rastrear la actividad de JDBC con líneas marcadas con '\" + PropertyConstants.JDBC_MARKER + \"'" },
       {"02354", "Definir la longitud de columna de todas las columnas JDBC CHAR o VARCHAR2"},
       {"02355", "Declarar un directorio para crear archivos temporales."},
       {"02356", "Declara la cadena de conexión de JDBC que se debe utilizar para almacenar el estado AM, volcado en disco VO, etc."},
       {"02357", "Tipo de implementación de diagnóstico que se debe utilizar"},
       {"02358", "Prefijo antepuesto a las líneas DebugDiagnostic"},
       {"02359", "Mostrar información de temporización entre llamadas de depuración"},
       {"02360", "Mostrar el nombre de la función en diagnóstico (costoso)"},
       {"02361", "Mostrar el nivel de rastreo actual del mensaje de diagnóstico (poco utilizado)"},
       {"02362", "Incrementar un contador y mostrarlo al principio de cada línea de diagnóstico"},
       {"02363", "Mostrar sólo mensajes de diagnóstico con un nivel de rastreo menor o igual que este umbral"},
       {"02364", "Cambiar el controlador JDBC subyacente a modo verbose"},
       {"02400", "Modo de bloqueo por defecto para un módulo de aplicación {pesimista|optimista}"},
       {"02334", "Cadena de consulta SQL de tiempo del sistema de base de datos"},
       {"02365", "Modo de liberación para el pool de módulos de aplicación (Sin estado|Con estado|Reservado)"},
       {"02366", "JNDI: Identidad del principal (p. ej., el usuario) para el esquema de autenticación"},
       {"02367", "JNDI: Credenciales del principal para el esquema de autenticación"},
       {"02368", "Tamaño umbral del pool de módulos de aplicación a partir del que se deben reciclar los módulos de aplicación a los que se hace referencia"},
       {"02369", "Tiempo tras el cual vence la transacción bean de la sesión de módulo de aplicación"},
       {"02404", "Libere y vuelva a conseguir la conexión jdbc al finalizar la transacción bean de la sesión de módulo de aplicación"}, 
       {"02405", "Utilice oracle.jbo.server.NullDbtransactionImpl compatible con 9.0.2 cuando no esté conectado a la base de datos"},
       {"02406", "Guarde instantáneas durante la duración de la transacción"},
       {"02407", "Destino para instantáneas de deshacer {transitorio|persistente}"},
       {"02408", "Tamaño máximo de la pila de desactivación (valor por defecto: 10)"},
       {"02410", "Utilice la desactivación para restaurar el estado de transacción si se produce una excepción después del envío (valor por defecto: falso)"},
       {"02411", "Interno: Modo que se debe utilizar para manejar el estado de la base de datos al desconectar"},
       {"02412", "Tiempo de actividad de ApplicationPool para instancias de ApplicationModule."},
       {"02413", "Tiempo de actividad de ConnectionPool para instancias de Connection."},
       {"02409", "Failover de conexión de JDBC transparente de BC4J"},
       {"02370", "Nombre de la clase de sesión de capa media que implementa la interfaz oracle.jbo.Session"},
       {"02371", "Clase DatabaseTransactionFactory que se debe utilizar para crear DatabaseTransaction"},
       {"02372", "Tiempo que debe esperar una solicitud para que una conexión JDBC se libere en el pool de conexiones"},
       {"02373", "Tipo de almacenamiento, base de datos o archivo que se debe utilizar para la desactivación del módulo de aplicación"},
       {"02414", ""},
       {"02374", "Nombre del esquema en el que están desplegadas las bibliotecas de tiempo de ejecución de BC4J"},
       {"02375", "No se ha encontrado la conexión {0} en XSQLConfig.xml"},
       {"02376", "No se ha encontrado el objeto de vista {0}"},
       {"02377", "Debe proporcionar el atributo {0}"},
       {"02378", "Debe proporcionar el atributo {0} o {1}"},
       {"02379", "Duración máxima de cookie del explorador para las sesiones de módulos de aplicaciones del pool"},
       {"02380", "Clase de implementación de ApplicationPool personalizada"},
       {"02381", "Tipo de transacción de contenedor EJB"},
       {"02382", "Determina si el pool de aplicaciones debe liberar la conexión del módulo de aplicación al liberar el bloqueo"},
       {"02383", "¿Se mantienen consistentes los enlaces de vista por defecto?"},
       {"02385", "Determina el modo de validación para el analizador XML"},
       {"02386", "Determina si se debe restablecer el estado del módulo de aplicación no transaccional al liberar un bloqueo no gestionado"},
       {"02387", "Especifica una implementación de estrategia de conexión personalizada"},
       {"02388", "Especifica una implementación de fábrica de cookie de sesión personalizada"},
       {"02389", "Número máximo de instancias del módulo de aplicación en un pool"},
       {"02390", "Número inicial de instancias del módulo de aplicación en un pool"},
       {"02391", "Tiempo (ms) que el monitor del pool de aplicaciones debe suspenderse entre comprobaciones de pools"},
       {"02392", "Número mínimo de módulos de aplicación disponibles a los que debe hacer referencia un pool de aplicaciones"},
       {"02393", "Número máximo de módulos de aplicación disponibles a los que debe hacer referencia un pool de aplicaciones" },
       {"02394", "Cantidad máxima de tiempo (ms) que un módulo de aplicación puede permanecer inactivo antes de eliminarse del pool"},
       
       {"02436", "Activar el pool de módulos de aplicación" },
       {"02437", "El uso del módulo de aplicación es exclusivo" },
       
       {"02395", "Tiempo (ms) que el monitor del pool de conexiones debe suspenderse entre comprobaciones de pools"},
       {"02396", "Número mínimo de conexiones disponibles a las que debe hacer referencia un pool de aplicaciones"},
       {"02397", "Número máximo de conexiones disponibles a las que debe hacer referencia un pool de aplicaciones" },
       {"02398", "Cantidad máxima de tiempo (ms) que una conexión puede permanecer inactiva antes de eliminarse del pool"},
       {"02399", "ViewCritieraAdapter ClassName"},

       {"02401", "Realizar seguimiento de inserciones durante la desactivación/activación."},

       // interMedia
       {"02420", "Restringir uso de memoria de interMedia"},
       {"02421", "Directorio temporal de interMedia"},

       {"02402", "Declara que un pool de aplicaciones puede soportar varios usuarios de JDBC"},

       // interMedia
       {"02423", "Especifica un identificador de clase personalizado de Windows Media Player" },
       {"02424", "Especifica un identificador de clase personalizado de Quicktime Player" },
       {"02425", "Especifica un identificador de clase personalizado de Realmedia Player" },
       {"02426", "Especifica una base de código personalizada de Windows Media Player" },
       {"02427", "Especifica una base de código personalizada de Quicktime Player" },
       {"02428", "Especifica una base de código personalizada de Realmedia Player" },
       {"02429", "Especifica una página de descarga de plugins embebidos personalizada de Windows Media Player" },
       {"02430", "Especifica una página de descarga de plugins embebidos personalizada de Quicktime Player" },
       {"02431", "Especifica una página de descarga de plugins embebidos personalizada de Realmedia Player" },
       {"33025", "Especifica una ruta de acceso de recuperación personalizada para el componente de entrega de medios de interMedia" },

       //JAAS
       {"02432", "Autenticación JAAS (Ninguno|Prueba|Obligatorio|Autorización). El valor por defecto es Ninguno o sin autenticación " },
       {"02433", "LoginModule, el valor por defecto es JAZNUserManager"},
       {"02434", "Comprobación de autorización de seguridad"},
       {"02438", "Archivo de configuración de JAAS. Especifique el nombre del archivo de configuración con la ruta de acceso completa"},
       {"02435", "Nombre principal de usuario autenticado"},

       {"02439", "Simular operación remota en modo de colocación"},

       {"33000", "No se ha encontrado el archivo de configuración {0}"},
       {"33001", "No se ha encontrado el archivo de configuración {0} en classpath"},
       {"33002", "Falta el nombre de conexión en el entorno"},
       {"33003", "El nombre de conexión {0} no está definido"},
       {"33004", "Error al analizar el archivo de configuración"},
       {"33005", "No se ha encontrado la configuración {0}"},
       {"33006", "El origen de datos {0} no está soportado"},
       {"33007", "No se ha podido consultar el origen de datos {0}"},
       {"33008", "Error al buscar el contexto de aplicación"},
       {"33020", "Error al obtener la hora actual"},
       {"33021", "Fallo al autenticar el usuario {0}"},
       {"33030", "Contexto de JAAS"},
       
       {"33035", "Ha cambiado la divisa de la fila desde que se ha presentado la interfaz de usuario. La clave de fila esperada era {0}"},

       {"12300", "No se ha podido definir la propiedad del sistema {0} en {1}" }
    };
}

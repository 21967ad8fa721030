/*
 * Supplies the Spanish texts for the client UI messages. These cover captions for definitions and
 * bindings, status lines for query, commit and rollback, dialog buttons, row-navigation tooltips,
 * menu labels, login prompts and error messages. getContents hands out one static table of key and
 * text pairs, where each key is a five-digit message code held as a string.
 */
package oracle.jbo.uicli;

/**
 * Keeps the base bundle's type so it can stand in wherever a UIMessageBundle is expected; the only
 * thing it adds is the Spanish table.
 */
public class UIMessageBundle_es_ES extends UIMessageBundle 
{

  /**
   * Returns the same shared static array on every call, so every caller reads one table for the
   * life of the class.
   */
  public Object[][] getContents()
  {
    return sMessageStrings; 
  }
  
    /**
     * Each row is a code followed by its text. Rows are not in numeric order: 02535 sits right
     * after 02525, 02660 after 02662, and 02674 near the end, so an entry cannot be located by its
     * position. Some texts, such as Aceptar, Cancelar and Ayuda, appear under two codes each
     * (02600 and 02663 for Aceptar), and these are separate entries. Texts like "Navegando: {0}",
     * "Editando: {0} - {1}" and the 34000-series error messages carry numbered slots that the
     * caller fills with values.
     */
    private static final Object[][] sMessageStrings = 
    { 
      { "02500", "Definición de Aplicación" }, 
      { "02501", "Definición de Sesión" }, 
      { "02502", "Definición de Enlace de Pantalla" }, 
      { "02503", "Definición de Enlace de Iterador" }, 
      { "02504", "Definición de Enlace de Control" }, 
      { "02505", "Eventos de Validación" }, 
      { "02506", "Eventos de RowSet" }, 
      { "02520", "Aplicación" }, 
      { "02521", "Sesión" }, 
      { "02522", "Enlace de Pantalla" }, 
      { "02523", "Enlace de Iterador" }, 
      { "02524", "Enlace de Control" },
      { "02525", "Modo de Búsqueda" }, 
      { "02535", "Modo de Búsqueda Cancelado" },
      { "02526", "Consulta Terminada" }, 
      { "02527", "Ejecutando Consulta..." }, 
      { "02528", "Navegando: {0}" }, 
      { "02529", "Guardando Cambios" }, 
      { "02530", "Cambios Guardados Correctamente" }, 
      { "02532", "Error al Guardar los Cambios" }, 
      { "02533", "Realizando rollback de transacción" }, 
      { "02534", "Rollback Terminado" }, 
      { "02600", "Aceptar" }, 
      { "02601", "Cancelar" }, 
      { "02602", "Ayuda" }, 
      { "02610", "Detalles" }, 
      { "02611", "Sin Detalles" }, 
      { "02612", "Pila" }, 
      { "02613", "Sin Pila" }, 
      { "02614", "Error" }, 
      { "02615", "----- " }, 
      { "02616", "-----" }, 
      { "02617", "LEVEL " }, 
      { "02618", ": DETAIL " }, 
      { "02619", "STR_DETAIL_MSG_INDENT" },
      { "02620", "Advertencia" },
      { "02630", "Conexión" }, 
      { "02631", "Usuario:" }, 
      { "02632", "Contraseña:" }, 
      { "34000", "Falta el nombre de clase de definición en el archivo XML del tipo {0}" }, 
      { "34001", "El enlace de iterador {0} no es de la clase esperada {1}" }, 
      { "34002", "El objeto de aplicación ya se ha definido para el enlace de pantalla {0}. No se puede repetir la operación" },
      { "34003", "No se ha enlazado ningún iterador con el nombre especificado: {0}" },
      { "02639", "Índice de Botón No Válido" }, 
      { "02640", "Mover a la primera fila" }, 
      { "02641", "Mover a la fila anterior" }, 
      { "02642", "Mover a la siguiente fila" }, 
      { "02643", "Mover a la última fila" }, 
      { "02644", "Insertar una nueva fila" }, 
      { "02645", "Suprimir la fila actual" }, 
      { "02646", "Guardar cambios en la base de datos" },
      { "02647", "Desechar todos los cambios realizados desde la última vez que se guardó" }, 
      { "02648", "Definir en Modo de Búsqueda para Consulta mediante Ejemplo" }, 
      { "02649", "Cancelar Modo de Búsqueda y Cambiar a Datos Mostrados Anteriormente" }, 
      { "02650", "Ejecutar/Volver a Ejecutar la Consulta" }, 
      { "02661", "LOV: No se ha implementado la ayuda.\nRegistre el listener de acción con el enlace de LOV para mostrar el texto de ayuda personalizado." }, 
      { "02662", "Lista de Valores con " }, 
      { "02660", "Uso de Método Incorrecto" }, 
      { "02663", "Aceptar" }, 
      { "02664", "Cancelar" }, 
      { "02665", "Ayuda" },
      { "02666", "Editando: {0}" }, 
      { "02667", "Editando: {0} - {1}" }, 
      { "02669", "Modificado:" }, 
      { "02670", "falso" }, 
      { "02671", "verdadero" }, 
      { "02672", "fila ######" },
      { "02673", "###### filas" }, 
      { "02675", "Se ha liberado el iterador." },
      { "02700", "Panel de JClient" },
      { "02701", "&Salir" }, 
      { "02702", "&Archivo"}, 
      { "02703", "Base de &Datos"}, 
      { "02704", "&Primero"}, 
      { "02705", "A&nterior" }, 
      { "02706", "Ú&ltimo" }, 
      { "02707", "Si&guiente" }, 
      { "02708", "&Insertar" }, 
      { "02709","S&uprimir" },
      { "02710", "&Validar" }, 
      { "02711", "&Rollback" }, 
      { "02712", "&Modo Consulta" }, 
      { "02713", "&Ejecutar Consulta" }, 
      { "02714", "Este panel no es de JClient" }, 
      { "02721", "(*.gif, *.jpeg)" }, 
      { "02722", "Cambiar" }, 
      { "02723", "Limpiar" },
      { "02674", "El elemento presentado no es válido porque se ha modificado en el editor de recuadro combinado por defecto" },
      { "34004", "No se ha encontrado ninguna fila coincidente para el elemento introducido o seleccionado en el iterador de LOV para el enlace de listas." },
      { "34005", "Se han producido excepciones al sincronizar las actualizaciones desde esta aplicación. Haga clic en Detalles para ver la lista completa." }
    };
}

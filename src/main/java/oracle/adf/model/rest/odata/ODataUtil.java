/*
 * Formats filter values as OData literals according to the Java type of the named attribute in the
 * view object.
 */
package oracle.adf.model.rest.odata;

import java.sql.Timestamp;
import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.ViewObject;

@Concealed
class ODataUtil {

    //format the Value as per OData protocol
    public static String formatValueAsPerODataProtocol (Object value, ViewObject vo, String attrName) {
        String attrType = vo.findAttributeDef(attrName).getJavaType().getCanonicalName();
        if(String.class.getCanonicalName().equals(attrType)) {
            // Strings are quoted and embedded single quotes doubled, so O'Brien becomes
            // 'O''Brien'.
            return new StringBuffer().append('\'').append(String.valueOf(value).replace("'", "''")).append('\'').toString();
        } else if (Timestamp.class.getCanonicalName().equals(attrType)) {
            Timestamp val = (Timestamp)value;
            Calendar dateTime = Calendar.getInstance();
            dateTime.clear();
            dateTime.setTime(val);
            // Timestamps are printed in XML Schema dateTime form with the default time zone's
            // offset; all other types use toString.
            return DatatypeConverter.printDateTime(dateTime);
        } else {
            return value.toString();
        }
    }


}

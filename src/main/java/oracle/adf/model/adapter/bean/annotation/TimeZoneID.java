/*
 * Enumerates time zone identifiers in the tz database's Area/Location form, and each constant
 * carries one string that toString returns. DateFormatter's timezoneId element takes one of these
 * constants, so this list fixes the zones an annotation can name.
 */
package oracle.adf.model.adapter.bean.annotation;

/**
 * TimeZone IDs. used in the timezoneId value of the @DateFormatter
 */
public enum TimeZoneID {
  /**
   * Constant names are the ids with each slash replaced by an underscore, e.g. Pacific/Midway
   * becomes Pacific_Midway; Enum.valueOf resolves the constant name, not the id, so match ids
   * through toString.
   */
  Pacific_Midway("Pacific/Midway"),
  America_Anchorage("America/Anchorage"),
  Pacific_Pago_Pago("Pacific/Pago_Pago"),
  Pacific_Honolulu("Pacific/Honolulu"),
  America_Los_Angeles("America/Los_Angeles"),
  America_Tijuana("America/Tijuana"),
  America_Vancouver("America/Vancouver"),
  America_Chihuahua("America/Chihuahua"),
  America_Denver("America/Denver"),
  America_Edmonton("America/Edmonton"),
  America_Mazatlan("America/Mazatlan"),
  America_Phoenix("America/Phoenix"),
  America_Chicago("America/Chicago"),
  America_Costa_Rica("America/Costa_Rica"),
  America_El_Salvador("America/El_Salvador"),
  America_Guatemala("America/Guatemala"),
  America_Managua("America/Managua"),
  America_Mexico_City("America/Mexico_City"),
  America_Regina("America/Regina"),
  America_Winnipeg("America/Winnipeg"),
  America_Bogota("America/Bogota"),
  America_Guayaquil("America/Guayaquil"),
  /**
   * Multi-level ids keep every segment, so America/Indiana/Indianapolis becomes three
   * underscore-joined parts in the constant name.
   */
  America_Indiana_Indianapolis("America/Indiana/Indianapolis"),
  America_Lima("America/Lima"),
  America_Montreal("America/Montreal"),
  America_New_York("America/New_York"),
  America_Panama("America/Panama"),
  America_Caracas("America/Caracas"),
  America_Halifax("America/Halifax"),
  America_Puerto_Rico("America/Puerto_Rico"),
  America_Santiago("America/Santiago"),
  America_St_Johns("America/St_Johns"),
  /**
   * Underscores already in an id survive too, so America_Argentina_Buenos_Aires cannot be turned
   * back into its id by swapping underscores for slashes; toString is the way back.
   */
  America_Argentina_Buenos_Aires("America/Argentina/Buenos_Aires"),
  America_Godthab("America/Godthab"),
  America_Sao_Paulo("America/Sao_Paulo"),
  America_Noronha("America/Noronha"),
  Atlantic_Azores("Atlantic/Azores"),
  Atlantic_Cape_Verde("Atlantic/Cape_Verde"),
  Africa_Casablanca("Africa/Casablanca"),
  Africa_Nouakchott("Africa/Nouakchott"),
  Atlantic_Reykjavik("Atlantic/Reykjavik"),
  Europe_Dublin("Europe/Dublin"),
  Europe_Lisbon("Europe/Lisbon"),
  Europe_London("Europe/London"),
  /**
   * Etc/UTC names Coordinated Universal Time itself rather than a geographic area.
   */
  Etc_UTC("Etc/UTC"),
  Africa_Algiers("Africa/Algiers"),
  Africa_Lagos("Africa/Lagos"),
  Africa_Tunis("Africa/Tunis"),
  Europe_Amsterdam("Europe/Amsterdam"),
  Europe_Belgrade("Europe/Belgrade"),
  Europe_Berlin("Europe/Berlin"),
  Europe_Brussels("Europe/Brussels"),
  Europe_Budapest("Europe/Budapest"),
  Europe_Copenhagen("Europe/Copenhagen"),
  Europe_Luxembourg("Europe/Luxembourg"),
  Europe_Madrid("Europe/Madrid"),
  Europe_Oslo("Europe/Oslo"),
  Europe_Paris("Europe/Paris"),
  Europe_Prague("Europe/Prague"),
  Europe_Rome("Europe/Rome"),
  Europe_Stockholm("Europe/Stockholm"),
  Europe_Tirane("Europe/Tirane"),
  Europe_Vienna("Europe/Vienna"),
  Europe_Warsaw("Europe/Warsaw"),
  Europe_Zurich("Europe/Zurich"),
  Africa_Cairo("Africa/Cairo"),
  Africa_Harare("Africa/Harare"),
  Africa_Johannesburg("Africa/Johannesburg"),
  Africa_Tripoli("Africa/Tripoli"),
  Asia_Amman("Asia/Amman"),
  Asia_Beirut("Asia/Beirut"),
  Asia_Damascus("Asia/Damascus"),
  Asia_Jerusalem("Asia/Jerusalem"),
  Asia_Nicosia("Asia/Nicosia"),
  Europe_Athens("Europe/Athens"),
  Europe_Bucharest("Europe/Bucharest"),
  Europe_Helsinki("Europe/Helsinki"),
  Europe_Istanbul("Europe/Istanbul"),
  Europe_Kiev("Europe/Kiev"),
  Europe_Riga("Europe/Riga"),
  Europe_Sofia("Europe/Sofia"),
  Europe_Tallinn("Europe/Tallinn"),
  Europe_Vilnius("Europe/Vilnius"),
  Africa_Nairobi("Africa/Nairobi"),
  Africa_Djibouti("Africa/Djibouti"),
  Africa_Khartoum("Africa/Khartoum"),
  Africa_Mogadishu("Africa/Mogadishu"),
  Asia_Aden("Asia/Aden"),
  Asia_Baghdad("Asia/Baghdad"),
  Asia_Bahrain("Asia/Bahrain"),
  Asia_Kuwait("Asia/Kuwait"),
  Asia_Qatar("Asia/Qatar"),
  Asia_Riyadh("Asia/Riyadh"),
  Europe_Moscow("Europe/Moscow"),
  Asia_Tehran("Asia/Tehran"),
  Asia_Baku("Asia/Baku"),
  Asia_Dubai("Asia/Dubai"),
  Asia_Muscat("Asia/Muscat"),
  Asia_Kabul("Asia/Kabul"),
  Asia_Karachi("Asia/Karachi"),
  Asia_Tashkent("Asia/Tashkent"),
  Asia_Yekaterinburg("Asia/Yekaterinburg"),
  Asia_Colombo("Asia/Colombo"),
  Asia_Kolkata("Asia/Kolkata"),
  Asia_Kathmandu("Asia/Kathmandu"),
  Asia_Almaty("Asia/Almaty"),
  Asia_Dhaka("Asia/Dhaka"),
  Asia_Novosibirsk("Asia/Novosibirsk"),
  Asia_Rangoon("Asia/Rangoon"),
  Asia_Bangkok("Asia/Bangkok"),
  Asia_Ho_Chi_Minh("Asia/Ho_Chi_Minh"),
  Asia_Jakarta("Asia/Jakarta"),
  Asia_Krasnoyarsk("Asia/Krasnoyarsk"),
  Asia_Hong_Kong("Asia/Hong_Kong"),
  Asia_Irkutsk("Asia/Irkutsk"),
  Asia_Kuala_Lumpur("Asia/Kuala_Lumpur"),
  Asia_Manila("Asia/Manila"),
  Asia_Shanghai("Asia/Shanghai"),
  Asia_Singapore("Asia/Singapore"),
  Asia_Taipei("Asia/Taipei"),
  Australia_Perth("Australia/Perth"),
  Asia_Seoul("Asia/Seoul"),
  Asia_Tokyo("Asia/Tokyo"),
  Asia_Yakutsk("Asia/Yakutsk"),
  Australia_Adelaide("Australia/Adelaide"),
  Australia_Darwin("Australia/Darwin"),
  Asia_Vladivostok("Asia/Vladivostok"),
  Australia_Brisbane("Australia/Brisbane"),
  Australia_Hobart("Australia/Hobart"),
  Australia_Sydney("Australia/Sydney"),
  Pacific_Guam("Pacific/Guam"),
  Asia_Kamchatka("Asia/Kamchatka"),
  Asia_Magadan("Asia/Magadan"),
  /**
   * Under the tz convention the sign in Etc/GMT-12 is inverted, so this id is twelve hours ahead
   * of UTC, not behind; the minus sign also became an underscore in the constant name.
   */
  Etc_GMT_12("Etc/GMT-12"),
  Pacific_Auckland("Pacific/Auckland"),
  Pacific_Fiji("Pacific/Fiji"),
  Pacific_Tongatapu("Pacific/Tongatapu"),
  /**
   * DEFAULT is the value DateFormatter's timezoneId falls back to; its id is empty, unlike every
   * other constant here, so code reading toString gets a zero-length string for it.
   */
  DEFAULT("");

  /**
   * Set once in the constructor and final, so a constant's id cannot change at run time.
   */
  private final String _id;
  /*
   * Constructor for the enum type.
   */
  TimeZoneID(String id) {
    _id = id;
  }
  /**
   * get the time timeZone for enum based on the id. Use to return timeZoneID that should be used for the Calendar instance.
   * @return timeZone identifier for java API calls.
   */
  public String toString() {
    // Overrides Enum.toString, so string concatenation and logging show the id rather than the
    // constant name, while name() still yields the constant name.
    return _id;
  } 
}

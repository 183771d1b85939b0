/*
 * Defines the application's error codes as three-digit string constants, grouped by area: common,
 * database access, tag handling, invokers, variables, XML creation, component tags and system
 * errors. The interface has no methods, so code gets a code by implementing it or by qualifying
 * the constant name. Within each group the codes rise but leave gaps, and no two constants share a
 * value.
 */
package com.zallador.xtools.xapplication.common;

/**
 * Fields declared in an interface are implicitly public, static and final, and these are
 * compile-time constants, so Java copies their values into each class that uses them; after
 * changing a value, recompile those classes too.
 */
public interface XExceptionDefinitions
{
  //////// "normal" error messages

  // "common" errors

  String ERR_INVALID_NUMBER_FORMAT = "001";
  /**
   * The codes are strings with leading zeros, so compare them with equals: parsing "002" as an int
   * gives 2, and turning that back into a string gives "2", which no longer matches the constant.
   */
  String ERR_REQUEST_ENCODING      = "002";
  String ERR_REQUEST_BLOCKED       = "003";
  String ERR_EMPTY_HTML_ELEM       = "004";
  String ERR_UNKNOWN_VARIABLE_FUNCTION = "005";
  
  // errors for database access

  String ERR_CLOSING_CURSOR      = "008";
  /**
   * Database codes skip values here (008, then 011, then 015), so a new code must be checked
   * against the whole interface, not only its neighbours, to keep every value distinct.
   */
  String ERR_MISSING_URL         = "011";
  String ERR_USER_PASSWORD       = "012";
  String ERR_MISSING_PARAMETER   = "015";
  String ERR_INVALID_PARAM_VALUE = "016";
  String ERR_NO_SERVER           = "017";
  String ERR_FILE_NOT_FOUND      = "018";
  String ERR_INVALID_DB_VERSION  = "020";
  String ERR_CONNECT_TAMINO      = "021";
  
  // errors for ApplicationServer TabTag
  String ERR_MISSING_MODULE_TAG          = "100";
  String ERR_MISSING_FORM_ATTR_A         = "101";
  String ERR_MISSING_FORM_ATTR_I         = "102";
  String ERR_UNKOWN_CONTENT              = "103";
  String ERR_MISSING_CONTEXT_TAG         = "104";
  String ERR_COMMAND_EXEC                = "105";
  String ERR_NO_BODY                     = "106";
  String ERR_MISSING_SCHEMA_ATTR         = "107";
  String ERR_MISSIG_SCHEMA_DOC_CTX       = "108";
  String ERR_DOCLIST_IN_BROWSE           = "109";
  String ERR_NO_SCHEMA_FOR_DOCTYPE       = "110";
  String ERR_METHOD_NOT_PUBLIC           = "111";
  String ERR_METHOD_NOT_STATIC           = "112";
  String ERR_NOT_ALLOWED_BODY            = "113";
  String ERR_CLASS_NOT_PUBLIC            = "117";
  String ERR_ILLEGAL_RETURN_TYPE         = "118";
  String ERR_DUPLICATE_MODULE_TAG        = "119";

  // errors for invokers

  String ERR_INVALID_LINK_TYPE          = "124";
  String ERR_INVALID_NODE_FOR_INSERT    = "125";
  String ERR_INVALID_NODE_FOR_REMOVE    = "126";
  String ERR_NO_SUCH_METHOD_FOR_NODE    = "127";
  String ERR_NO_SCHEMA_FOR_ELEM_ACTION  = "128";
  String ERR_INVALID_DIRECTION_ATTR     = "132";
  String ERR_CURSORING_PROBLEM          = "135";
  String ERR_UNKNOWN_LOOP_CURSOR        = "137";
  String ERR_NO_LOOP_DOC                = "139";
  String ERR_NO_LOOP_BASE               = "140";
  String ERR_MISSING_BODY_CONTENT_COND  = "143";
  String ERR_INVALID_VALUE_ELSE_ATTR    = "148";
  String ERR_INVALID_VALUE_CONDITION_ATTR = "149";
  String ERR_INVALID_CONTEXT_ITIF       = "150";
  String ERR_ILLEGAL_CHECKED_EXCEPTION  = "155";
  String ERR_QUERY_PROCESSING           = "157";
  String ERR_NO_SUCH_ARGUMENT           = "159";
  String ERR_STORE_EXCEPTION            = "160";
  String ERR_STORE_EXCEPTION_WITH_ARG   = "161";
  String ERR_UPDATE_TO_FAST             = "162";
  String ERR_UPDATE_CONFLICT_EXCEPTION  = "163";
  String ERR_LAST_MODIFIED              = "164";
  String ERR_DELETED                    = "165";
  String ERR_INVALID_RECURSION          = "166";
  String ERR_NO_ELEMENT_VALUE           = "167";
  String ERR_NO_ATTRIBUTE_VALUE         = "168";
  String ERR_EMPTY_CHOICE               = "169";
  String ERR_CANNOT_REMOVE              = "171";
  String ERR_INVALID_XPATH              = "172";
  String ERR_UNCOMMITTABLE_DOC          = "173";
  String ERR_WILDCARD                   = "174";
  String ERR_NOT_WELLFORMED             = "175";
  String ERR_NO_DOCTYPE                 = "176";
  String ERR_SCHEMA_NOT_FOUND           = "177";
  String ERR_ELEMENT_NOT_FOUND          = "178";
  String ERR_TRANSFORMER_CONFIGURATION  = "179";
  String ERR_TRANSFORMER_EXCEPTION      = "180";
  String ERR_IO_EXCEPTION               = "181";
  String ERR_NO_SUCH_DIRECTORY          = "182";
  String ERR_MISSING_ATTRIBUTE          = "183";
  String ERR_MISSING_ELEMENT            = "184";
  String ERR_TARGET_MUST_NOT_EXIST      = "187";
  String ERR_TRUE_OR_FALSE              = "188";
  String ERR_INTEGER                    = "189";
  String ERR_MISSING_DOCTYPE_NAME       = "190";
  String ERR_UNDEFINED_NAMESPACE_PREFIX = "191";
  String ERR_MISSING_SCHEMA_INFO        = "192";
  String ERR_MISSING_SCHEMA_COLLECTION  = "193";
  String ERR_MISSING_SCHEMA_NAME        = "194";
  String ERR_ECLIPSE_VALIDATION         = "195";
  String ERR_XERCES_VALIDATION          = "196";
  String ERR_NO_DOCTYPE_FOR_QUERY       = "200";
  String ERR_NON_EXISTING_DOC           = "201";
  String ERR_NO_DEFAULT_DOC             = "202";
  String ERR_NON_EXISTING_NODE          = "203";
  String ERR_INVALID_DOC_STATE          = "204";
  String ERR_FIELDS_WITHOUT_ACTION      = "205";
  String ERR_DOCID_ON_SERVER            = "206";
  String ERR_NO_DOCID_ON_SERVER         = "207";
  String ERR_ID_MISSMATCH               = "212";
  String ERR_ID_IN_USE                  = "213";
  String ERR_NO_CURRENT_ID              = "214";
  String ERR_INVOCATION_FAILURE         = "215";
  String ERR_ACTION_NOT_FOUND           = "216";
  String ERR_INVALID_SELECTION          = "219";
  String ERR_PAGE_PROCESSING            = "220";
  String ERR_UNDEFINED_PAGE             = "221";
  String ERR_UNSUPPORTED_PAGE_ACTION    = "222";
  String ERR_INVALID_NESTED_PAGE        = "227";
  String ERR_UNDEFINED_NESTED_PAGE      = "228";
  String ERR_DIFFERENT_DOCTYPES         = "229";
  String ERR_COUNT_PARAMS               = "230";
  String ERR_COUNT_BODY_CONTENT         = "231";
  String ERR_NO_BODY_CONTENT            = "232";
  String ERR_BODY_CONTENT_NOT_ALLOWED   = "233";
  String ERR_INVALID_TARGET             = "234";
  String ERR_DOCUMENT_NOT_FOUND         = "238";
  String ERR_MALFORMED_XHTML            = "239";
  String ERR_INVALID_SCOPE              = "240";

  // errors for variable tag library

  String ERR_VAR_NOT_FOUND              = "242";
  String ERR_SET_VAR_TAG_CONSTRAINT     = "243";
  String ERR_EVAL_NOT_SUCCESSFULL       = "244";
  String ERR_REKURSIVE_EVALUATION       = "245";
  String ERR_NESTED_VARIABLES           = "246";
  String ERR_TWO_EXPRESSIONS            = "247";
  String ERR_MISSING_COLLECTION         = "248";
  String ERR_INVALID_CONTENT            = "250";
  String ERR_UNSUPPORTED_CONTENT        = "251";
  String ERR_CANNOT_ROLLBACK            = "252";
  String ERR_NAVIGATION_FAILED          = "253";
  String ERR_WRONG_USAGE_OF_QUERYPARM   = "254";
  String ERR_NO_QUERY_COLLECTION        = "256";
  String ERR_NO_SCHEMA_FOR_OPERATION    = "258";
  String ERR_NO_SCHEMA                  = "259";
  String ERR_NOT_MATCHED                = "260";
  String ERR_REMAINING_INPUT            = "261";
  String ERR_NO_QUERY_EXPRESSION        = "262";
  String ERR_QUERY_NULL                 = "264";
  String ERR_MIXED_CONTENT              = "265";
  String ERR_NO_SUCH_DOCUMENT           = "266";
  String ERR_NO_SUCH_NODE               = "267";
  String ERR_METHOD_NAME_NOT_FOUND      = "270";
  String ERR_CLASS_NOT_FOUND            = "271";
  String ERR_NO_METHOD_NAME_SPECIFIED   = "272";
  String ERR_NO_CLASS_NAME_SPECIFIED    = "273";
  String ERR_ARGUMENT_MISSMATCH         = "274";

  // errors when creating XML documents
  String ERR_DEFAULT_NAMESPACE          = "304";
  // component tags
  String INVALID_DECLARATIONS           = "310";
  /**
   * Unlike the other groups, the component-tag constants (310 to 313) have no ERR_ prefix, so a
   * search for names starting with ERR_ will miss them.
   */
  String MISSING_ID_ATTRIBUTE           = "311";
  String MISSING_TYPE_ATTRIBUTE         = "312";
  
  /**
   * The blank line above does not start a new group: this code continues the component-tag
   * sequence as 313.
   */
  String MISSING_ELEMENT_FOR_EXCEPTION  = "313";
  
  //////// error messsages which correspond to system or vm errors.

  String ERR_IO                         = "997";
  /**
   * The system and VM codes sit at 997 to 999, far above the highest group value of 313, so when
   * codes are sorted as strings of equal length they always come last.
   */
  String ERR_UNEXPECTED_EXCEPTION       = "998";
  String ERR_RUNTIME_ERROR              = "999";
}

// Sample validation script (type JavaScript URL): the body of function _validateJavaScript(value), true when valid.
return value.length >= 3 && value.charAt(0) == value.charAt(0).toUpperCase();

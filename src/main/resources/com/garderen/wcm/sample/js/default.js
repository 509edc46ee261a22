// Sample default value script (type JavaScript URL, or JavaScript uri://com/garderen/wcm/sample/js/default.js): the body of a function whose result is the default.
return 'Draft by ${system.userId}, ' + new Date().getFullYear();

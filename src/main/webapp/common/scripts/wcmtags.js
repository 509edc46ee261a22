/* Unstructured content, inline links and media of the WCM widgets: the form of a content opens in a
   window (/secure/<action>.do), whose answer goes to the field named targetField of this page. */
function wcmForm(ctx, action, form, transformer, source, attr) {
  return ctx + '/secure/' + action + '.do?unstructuredContentFormName=' + encodeURIComponent(form)
    + '&unstructuredContentTransformer=' + encodeURIComponent(transformer)
    + '&sourceObjectTypeName=' + encodeURIComponent(source) + '&sourceAttrName=' + encodeURIComponent(attr);
}
function wcmOpen(url, target, content) {
  window.open(url + '&targetField=' + encodeURIComponent(target) + '&unstructuredContent=' + encodeURIComponent(content),
    'wcmForm', 'width=640,height=520,scrollbars=1,resizable=1');
}
/* Edits the content of the field. */
function wcmEdit(field, url) {
  wcmOpen(url, field, document.getElementsByName(field)[0].value);
}
function wcmClear(field) {
  var f = document.getElementsByName(field)[0];
  f.value = '';
  if (f.onchange) f.onchange();
}
/* Edits the tag selected in the text area (or a new one); the answer replaces the selection. */
function wcmEditTag(field, url) {
  var t = document.getElementsByName(field)[0], s = t.selectionStart, e = t.selectionEnd;
  var h = document.getElementsByName(field + '_tag')[0];
  if (!h) {
    h = document.createElement('input');
    h.type = 'hidden';
    h.name = field + '_tag';
    t.parentNode.appendChild(h);
  }
  h.onchange = function () { t.value = t.value.substring(0, s) + h.value + t.value.substring(e); };
  wcmOpen(url, h.name, t.value.substring(s, e));
}
/* Shows the content of the field in its preview: as HTML, or as the renderer URL renders it. */
function wcmPreview(field, renderer, form, transformer) {
  var v = document.getElementsByName(field)[0].value, p = document.getElementById(field + '_preview');
  if (!renderer || !v) {
    p.innerHTML = v;
    return;
  }
  var x = new XMLHttpRequest();
  x.open('POST', renderer, true);
  x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
  x.onload = function () { p.innerHTML = x.responseText; };
  x.send('unstructuredContentFormName=' + encodeURIComponent(form) + '&unstructuredContentTransformer='
    + encodeURIComponent(transformer) + '&unstructuredContent=' + encodeURIComponent(v));
}

<?xml version="1.0" encoding="UTF-8"?>
<!-- View of the EditLive! widget: the text in a text area named $formName (the applet's text; editable as it is,
     as the applet is not shipped), the applet markup with the el* settings, shown at once or by a show/hide
     button (elShowAsButton), and a script asking /secure/buildConfigurationText.do for the applet's XML
     configuration of this attribute, with the commands renamed for this widget. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="formName"/>
  <xsl:param name="formInputValue"/>
  <xsl:param name="head"/>
  <xsl:param name="widgetContextPath"/>
  <xsl:param name="defaultValue"/>
  <xsl:param name="editLiveContext"/>
  <xsl:param name="editLiveButtonLabelShow"/>
  <xsl:param name="editLiveButtonLabelHide"/>
  <xsl:param name="elWidth"/>
  <xsl:param name="elHeight"/>
  <xsl:param name="elShowAsButton"/>
  <xsl:param name="elConfigurationFile"/>
  <xsl:param name="elBaseURL"/>
  <xsl:param name="elCharset"/>
  <xsl:param name="elCookie"/>
  <xsl:param name="elDebugLevel"/>
  <xsl:param name="elJREDownloadURL"/>
  <xsl:param name="elLocalDeployment"/>
  <xsl:param name="elLocale"/>
  <xsl:param name="elMinimumJREVersion"/>
  <xsl:param name="sourceObjectTypeName"/>
  <xsl:param name="sourceAttrName"/>
  <xsl:template match="/widget">
    <xsl:if test="$head != 'true' and authorizedMode != 'HIDDEN'">
      <xsl:variable name="ctx"><xsl:value-of select="$widgetContextPath"/><xsl:if test="$widgetContextPath = ''">/vgn-wcm-up</xsl:if></xsl:variable>
      <textarea name="{$formName}" id="{$formName}" rows="10" cols="70" class="vign-formElementControl">
        <xsl:if test="authorizedMode = 'RO'"><xsl:attribute name="disabled">disabled</xsl:attribute></xsl:if>
        <xsl:value-of select="$formInputValue"/><xsl:if test="$formInputValue = ''"><xsl:value-of select="$defaultValue"/></xsl:if>
      </textarea>
      <div id="{$formName}_elj">
        <xsl:if test="$elShowAsButton = 'true'"><xsl:attribute name="style">display:none</xsl:attribute></xsl:if>
        <applet name="{$formName}_applet" code="com.ephox.editlive.applet.EditLiveJava" archive="{$editLiveContext}/editlivejava.jar" width="{$elWidth}" height="{$elHeight}" mayscript="mayscript">
          <param name="textarea" value="{$formName}"/>
          <param name="baseURL" value="{$elBaseURL}"/>
          <param name="charset" value="{$elCharset}"/>
          <param name="cookie" value="{$elCookie}"/>
          <param name="debugLevel" value="{$elDebugLevel}"/>
          <param name="jreDownloadURL" value="{$elJREDownloadURL}"/>
          <param name="localDeployment" value="{$elLocalDeployment}"/>
          <param name="locale" value="{$elLocale}"/>
          <param name="minimumJREVersion" value="{$elMinimumJREVersion}"/>
        </applet>
      </div>
      <xsl:if test="$elShowAsButton = 'true'">
        <input type="button" value="{$editLiveButtonLabelShow}" onclick="var d = document.getElementById('{$formName}_elj'), s = d.style.display == 'none'; d.style.display = s ? '' : 'none'; this.value = s ? '{$editLiveButtonLabelHide}' : '{$editLiveButtonLabelShow}';"/>
      </xsl:if>
      <script type="text/javascript">
(function () {
  var x = new XMLHttpRequest();
  x.open('GET', '<xsl:value-of select="$ctx"/>/secure/buildConfigurationText.do?widgetId=<xsl:value-of select="$formName"/>&amp;configFile='
    + encodeURIComponent('<xsl:value-of select="$elConfigurationFile"/>') + '&amp;sourceObjectTypeName='
    + encodeURIComponent('<xsl:value-of select="$sourceObjectTypeName"/>') + '&amp;sourceAttrName='
    + encodeURIComponent('<xsl:value-of select="$sourceAttrName"/>'), true);
  x.onload = function () {
    var r = eval('(' + x.responseText + ')'), a = document.applets['<xsl:value-of select="$formName"/>_applet'];
    if (r.error) window.status = r.error;
    else if (a &amp;&amp; a.setConfigurationText) a.setConfigurationText(decodeURIComponent(r.configText.replace(/\+/g, ' ')));
  };
  x.send();
})();
      </script>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>

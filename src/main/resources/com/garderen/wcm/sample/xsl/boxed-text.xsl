<?xml version="1.0" encoding="UTF-8"?>
<!-- Sample presentation override (type XSL, path /com/garderen/wcm/sample/xsl/boxed-text.xsl): the field in a box. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="formName"/>
  <xsl:param name="formInputValue"/>
  <xsl:param name="head"/>
  <xsl:template match="/widget">
    <xsl:if test="$head != 'true'">
      <div class="sample-override" style="border: 1px solid">
        <input type="text" name="{$formName}" value="{$formInputValue}"/>
      </div>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>

<?xml version="1.0" encoding="UTF-8"?>
<!-- View of the password widget: renders the <widget> data XML with the params of its transforming widget
     as the form field named $formName. authorizedMode RW: editable; RO: shown disabled (not posted,
     so the value is kept); HIDDEN: nothing. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="common.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="formName"/>
  <xsl:param name="formInputValue"/>
  <xsl:param name="head"/>
  <xsl:param name="size"/>
  <xsl:param name="maxlength"/>
  <xsl:template match="/widget">
    <xsl:if test="$head != 'true' and authorizedMode != 'HIDDEN'">
      <input type="password" value="{$formInputValue}">
        <xsl:call-template name="common"/>
        <xsl:if test="$size != ''"><xsl:attribute name="size"><xsl:value-of select="$size"/></xsl:attribute></xsl:if>
        <xsl:if test="$maxlength != ''"><xsl:attribute name="maxlength"><xsl:value-of select="$maxlength"/></xsl:attribute></xsl:if>
      </input>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>

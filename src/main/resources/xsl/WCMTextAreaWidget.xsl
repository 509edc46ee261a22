<?xml version="1.0" encoding="UTF-8"?>
<!-- View of the text area widget: renders the <widget> data XML with the params of its transforming widget
     as the form field named $formName. authorizedMode RW: editable; RO: shown disabled (not posted,
     so the value is kept); HIDDEN: nothing. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="common.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="formName"/>
  <xsl:param name="formInputValue"/>
  <xsl:param name="head"/>
  <xsl:param name="defaultVal"/>
  <xsl:param name="cols"/>
  <xsl:param name="rows"/>
  <xsl:param name="wrap"/>
  <xsl:template match="/widget">
    <xsl:if test="$head != 'true' and authorizedMode != 'HIDDEN'">
      <textarea>
        <xsl:call-template name="common"/>
        <xsl:if test="$cols != ''"><xsl:attribute name="cols"><xsl:value-of select="$cols"/></xsl:attribute></xsl:if>
        <xsl:if test="$rows != ''"><xsl:attribute name="rows"><xsl:value-of select="$rows"/></xsl:attribute></xsl:if>
        <xsl:if test="$wrap != ''"><xsl:attribute name="wrap"><xsl:value-of select="$wrap"/></xsl:attribute></xsl:if>
        <xsl:call-template name="value"><xsl:with-param name="static" select="$defaultVal"/></xsl:call-template>
      </textarea>
    </xsl:if>
  </xsl:template>

  <xsl:template name="value">
    <xsl:param name="static"/>
    <xsl:choose>
      <xsl:when test="$formInputValue != ''"><xsl:value-of select="$formInputValue"/></xsl:when>
      <xsl:when test="defaultValue != ''"><xsl:value-of select="defaultValue"/></xsl:when>
      <xsl:otherwise><xsl:value-of select="$static"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>

<?xml version="1.0" encoding="UTF-8"?>
<!-- View of the text widget: renders the <widget> data XML with the params of its transforming widget
     as the form field named $formName. authorizedMode RW: editable; RO: shown disabled (not posted,
     so the value is kept); HIDDEN: nothing. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="common.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="formName"/>
  <xsl:param name="formInputValue"/>
  <xsl:param name="head"/>
  <xsl:param name="defaultVal"/>
  <xsl:param name="size"/>
  <xsl:param name="maxlength"/>
  <xsl:template match="/widget">
    <xsl:if test="$head != 'true' and authorizedMode != 'HIDDEN'">
      <input type="text">
        <xsl:call-template name="common"/>
        <xsl:attribute name="value"><xsl:call-template name="value"><xsl:with-param name="static" select="$defaultVal"/></xsl:call-template></xsl:attribute>
        <xsl:if test="$size != ''"><xsl:attribute name="size"><xsl:value-of select="$size"/></xsl:attribute></xsl:if>
        <xsl:if test="$maxlength != ''"><xsl:attribute name="maxlength"><xsl:value-of select="$maxlength"/></xsl:attribute></xsl:if>
        <xsl:if test="referenceData/selection"><xsl:attribute name="list"><xsl:value-of select="$formName"/>_list</xsl:attribute></xsl:if>
      </input>
      <!-- reference data: the options offered as the field is typed -->
      <xsl:if test="referenceData/selection"><datalist id="{$formName}_list">
        <xsl:for-each select="referenceData/selection/option"><option value="{value}"><xsl:value-of select="name"/></option></xsl:for-each>
      </datalist></xsl:if>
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

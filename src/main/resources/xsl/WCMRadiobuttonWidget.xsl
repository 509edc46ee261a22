<?xml version="1.0" encoding="UTF-8"?>
<!-- View of the radio button widget: one radio button named $formName per configured button, then per
     reference data option. Checked: the value, else the default value, else the button configured checked.
     authorizedMode RW: editable; RO: shown disabled (not posted, so the value is kept); HIDDEN: nothing. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="formName"/>
  <xsl:param name="formInputValue"/>
  <xsl:param name="head"/>
  <xsl:template match="/widget">
    <xsl:variable name="current">
      <xsl:choose>
        <xsl:when test="$formInputValue != ''"><xsl:value-of select="$formInputValue"/></xsl:when>
        <xsl:when test="defaultValue != ''"><xsl:value-of select="defaultValue"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="buttons/button[@checked = 'true']/value"/></xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:if test="$head != 'true' and authorizedMode != 'HIDDEN'">
      <xsl:for-each select="buttons/button | referenceData/selection/option">
        <label>
          <input type="radio" value="{value}">
            <xsl:call-template name="common"/>
            <xsl:if test="value = $current"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
          </input>
          <xsl:value-of select="label | name"/>
        </label>
      </xsl:for-each>
    </xsl:if>
  </xsl:template>

  <xsl:template name="common">
    <xsl:attribute name="name"><xsl:value-of select="$formName"/></xsl:attribute>
    <xsl:attribute name="class">vign-formElementControl</xsl:attribute>
    <xsl:if test="/widget/authorizedMode = 'RO'"><xsl:attribute name="disabled">disabled</xsl:attribute></xsl:if>
    <xsl:if test="/widget/onChangeFunction != ''">
      <xsl:attribute name="onchange"><xsl:value-of select="/widget/onChangeFunction"/></xsl:attribute>
    </xsl:if>
    <xsl:for-each select="/widget/extraHtml/attribute">
      <xsl:attribute name="{normalize-space(name)}"><xsl:value-of select="value"/></xsl:attribute>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>

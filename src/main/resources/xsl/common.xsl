<?xml version="1.0" encoding="UTF-8"?>
<!-- The attributes every form field of the simple widgets gets: its name $formName, its class, disabled
     in authorizedMode RO, the onChange function and the extraHtml attributes. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template name="common">
    <xsl:attribute name="name"><xsl:value-of select="$formName"/></xsl:attribute>
    <xsl:attribute name="class">vign-formElementControl</xsl:attribute>
    <xsl:if test="authorizedMode = 'RO'"><xsl:attribute name="disabled">disabled</xsl:attribute></xsl:if>
    <xsl:if test="onChangeFunction != ''">
      <xsl:attribute name="onchange"><xsl:value-of select="onChangeFunction"/></xsl:attribute>
    </xsl:if>
    <xsl:for-each select="extraHtml/attribute">
      <xsl:attribute name="{normalize-space(name)}"><xsl:value-of select="value"/></xsl:attribute>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>

<?xml version="1.0" encoding="UTF-8"?>
<!-- View of the static select widget: a list named $formName of the configured options, then the reference
     data options, with an empty choice when the attribute is not required. Selected: the value, else the
     default value. authorizedMode RW: editable; RO: shown disabled (not posted, so the value is kept);
     HIDDEN: nothing. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="common.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="formName"/>
  <xsl:param name="formInputValue"/>
  <xsl:param name="head"/>
  <xsl:param name="required"/>
  <xsl:template match="/widget">
    <xsl:variable name="current">
      <xsl:choose>
        <xsl:when test="$formInputValue != ''"><xsl:value-of select="$formInputValue"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="defaultValue"/></xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:if test="$head != 'true' and authorizedMode != 'HIDDEN'">
      <select>
        <xsl:call-template name="common"/>
        <xsl:if test="size != ''"><xsl:attribute name="size"><xsl:value-of select="size"/></xsl:attribute></xsl:if>
        <xsl:if test="$required != 'true'"><option value=""/></xsl:if>
        <xsl:for-each select="selectOptions/selectOption | referenceData/selection/option">
          <option value="{value}">
            <xsl:if test="value = $current"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>
            <xsl:value-of select="label | name"/>
          </option>
        </xsl:for-each>
      </select>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>

<?xml version="1.0" encoding="UTF-8"?>
<!-- View of the single-value selectors (content, data, channel, project select): the field $formName holds
     the id of the choice; a select of the reference data's options when there are some, else a text field
     with the label of the current choice (and the custom finder page of a large data set). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="formName"/>
  <xsl:param name="formInputValue"/>
  <xsl:param name="head"/>
  <xsl:param name="vcmid"/>
  <xsl:param name="lblSelectOne"/>
  <xsl:param name="customJSPURI"/>
  <xsl:param name="managedObjectName"/>
  <xsl:param name="translatedValue"/>
  <xsl:param name="BreadCrumPath"/>
  <xsl:param name="projectPath"/>
  <xsl:template match="/widget">
    <xsl:variable name="cur">
      <xsl:choose>
        <xsl:when test="$vcmid != ''"><xsl:value-of select="$vcmid"/></xsl:when>
        <xsl:when test="$formInputValue != ''"><xsl:value-of select="$formInputValue"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="defaultValue"/></xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:if test="$head != 'true' and authorizedMode != 'HIDDEN'">
      <xsl:choose>
        <xsl:when test="referenceData/selection/option">
          <select name="{$formName}" class="vign-formElementControl">
            <xsl:call-template name="common"/>
            <option value=""><xsl:value-of select="$lblSelectOne"/></option>
            <xsl:for-each select="referenceData/selection/option">
              <option value="{value}"><xsl:if test="value = $cur"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="name"/></option>
            </xsl:for-each>
          </select>
        </xsl:when>
        <xsl:otherwise>
          <input type="text" name="{$formName}" value="{$cur}" size="42" class="vign-formElementControl"><xsl:call-template name="common"/></input>
          <xsl:text> </xsl:text><span class="wcm-label"><xsl:value-of select="concat($managedObjectName, $translatedValue, $BreadCrumPath, $projectPath)"/></span>
          <xsl:if test="$customJSPURI != ''"> <a href="{$customJSPURI}?formName={$formName}" target="_blank">...</a></xsl:if>
        </xsl:otherwise>
      </xsl:choose>
    </xsl:if>
  </xsl:template>
  <xsl:template name="common">
    <xsl:if test="authorizedMode = 'RO'"><xsl:attribute name="disabled">disabled</xsl:attribute></xsl:if>
    <xsl:if test="onChangeFunction != ''"><xsl:attribute name="onchange"><xsl:value-of select="onChangeFunction"/></xsl:attribute></xsl:if>
  </xsl:template>
</xsl:stylesheet>

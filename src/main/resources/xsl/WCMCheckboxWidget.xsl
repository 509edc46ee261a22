<?xml version="1.0" encoding="UTF-8"?>
<!-- View of the checkbox widget: renders the <widget> data XML with the params of its transforming widget
     as the form field named $formName. authorizedMode RW: editable; RO: shown disabled (not posted,
     so the value is kept); HIDDEN: nothing. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="common.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="formName"/>
  <xsl:param name="formInputValue"/>
  <xsl:param name="head"/>
  <xsl:param name="label"/>
  <xsl:param name="checked"/>
  <xsl:param name="defaultvalue"/>
  <xsl:template match="/widget">
    <xsl:if test="$head != 'true' and authorizedMode != 'HIDDEN'">
      <label>
        <input type="checkbox" value="{$defaultvalue}">
          <xsl:call-template name="common"/>
          <xsl:if test="$formInputValue = $defaultvalue or ($formInputValue = '' and $checked = 'true')">
            <xsl:attribute name="checked">checked</xsl:attribute>
          </xsl:if>
        </input>
        <xsl:value-of select="$label"/>
      </label>
      <!-- posted after the box, so an unchecked box saves no value -->
      <xsl:if test="authorizedMode = 'RW'"><input type="hidden" name="{$formName}" value=""/></xsl:if>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>

<?xml version="1.0" encoding="UTF-8"?>
<!-- View of the TinyMCE widget: the text in a text area named $formName of $width x $height pixels, turned into
     a TinyMCE editor with $mceConfigData when TinyMCE is on the page (it is not shipped); the link and media
     commands allowed ($mceCommands) are in inlineLinksMediaCommandArray and, for the plain text area, buttons
     opening the link / media form of the selected tag. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="formName"/>
  <xsl:param name="formInputValue"/>
  <xsl:param name="head"/>
  <xsl:param name="widgetContextPath"/>
  <xsl:param name="width"/>
  <xsl:param name="height"/>
  <xsl:param name="mceCommands">[]</xsl:param>
  <xsl:param name="mceConfigData"/>
  <xsl:param name="unstructuredContentFormName"/>
  <xsl:param name="unstructuredContentTransformer"/>
  <xsl:param name="nestedFormName"/>
  <xsl:param name="nestedTransformer"/>
  <xsl:param name="sourceObjectTypeName"/>
  <xsl:param name="sourceAttrName"/>
  <xsl:template match="/widget">
    <xsl:if test="$head != 'true' and authorizedMode != 'HIDDEN'">
      <xsl:variable name="ctx"><xsl:value-of select="$widgetContextPath"/><xsl:if test="$widgetContextPath = ''">/vgn-wcm-up</xsl:if></xsl:variable>
      <script type="text/javascript" src="{$ctx}/common/scripts/wcmtags.js"></script>
      <textarea name="{$formName}" id="{$formName}" style="width:{$width}px;height:{$height}px" class="vign-formElementControl">
        <xsl:if test="authorizedMode = 'RO'"><xsl:attribute name="disabled">disabled</xsl:attribute></xsl:if>
        <xsl:value-of select="$formInputValue"/>
      </textarea>
      <xsl:if test="authorizedMode != 'RO'">
        <br/>
        <xsl:if test="contains($mceCommands, 'VCMLink')">
          <input type="button" value="Link" onclick="wcmEditTag('{$formName}', wcmForm('{$ctx}', 'linkForm', '{$unstructuredContentFormName}' || 'VgnLinkDefinition', '{$unstructuredContentTransformer}' || 'com.garderen.ext.link.transformer.ETLLinkTransformer', '{$sourceObjectTypeName}', '{$sourceAttrName}'))"/>
        </xsl:if>
        <xsl:if test="contains($mceCommands, 'VCMMedia')">
          <input type="button" value="Media" onclick="wcmEditTag('{$formName}', wcmForm('{$ctx}', 'mediaForm', '{$nestedFormName}' || 'VgnMediaDefinition', '{$nestedTransformer}' || 'com.garderen.ext.link.transformer.ETLMediaTransformer', '{$sourceObjectTypeName}', '{$sourceAttrName}'))"/>
        </xsl:if>
        <script type="text/javascript">
var inlineLinksMediaCommandArray = <xsl:value-of select="$mceCommands"/>;
if (window.tinyMCE) {
  var c = <xsl:value-of select="$mceConfigData"/>;
  c.mode = 'exact';
  c.elements = '<xsl:value-of select="$formName"/>';
  tinyMCE.init(c);
}
        </script>
      </xsl:if>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>

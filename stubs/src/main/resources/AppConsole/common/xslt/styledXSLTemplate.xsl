<?xml version="1.0" encoding="UTF-8"?>
<!-- Stand-in of the content-management server's console stylesheet: shows the attribute values of a
     content item's XML (a root element of <attr name="..">value</attr>) as a table. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:template match="/*">
    <table class="vgn-content">
      <xsl:for-each select="attr">
        <tr><th><xsl:value-of select="@name"/></th><td><xsl:value-of select="."/></td></tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>

<?xml version="1.0" encoding="UTF-8"?>
<!-- View of this single-value selector: the one the four selectors share. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="selector.xsl"/>
</xsl:stylesheet>

<?xml version="1.0" encoding="UTF-8"?>
<!--
  create.jsp: the new document (made by the create action of the link that leads here) in a form
  of edit fields; commit stores it and shows it in view.jsp.
-->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xapp="http://www.zallador.com/xtools/xapplication">

  <xsl:import href="common.xsl"/>
  <xsl:include href="edit.xsl"/>
  <xsl:variable name="self" select="'create.jsp'"/>

  <xsl:template match="/">
    <xsl:call-template name="edit-page">
      <xsl:with-param name="title" select="'create'"/>
      <xsl:with-param name="rows" select="XAppGenWeb/create/*"/>
    </xsl:call-template>
  </xsl:template>

</xsl:stylesheet>

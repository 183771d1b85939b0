<?xml version="1.0" encoding="UTF-8"?>
<!--
  modify.jsp: the current document in a form of edit fields. Commit and cancel post the form to
  view.jsp; inserting or removing an occurrence and switching a choice reload this page.
-->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xapp="http://www.zallador.com/xtools/xapplication">

  <xsl:import href="common.xsl"/>
  <xsl:include href="edit.xsl"/>
  <xsl:variable name="self" select="'modify.jsp'"/>

  <xsl:template match="/">
    <xsl:call-template name="edit-page">
      <xsl:with-param name="title" select="'modify'"/>
      <xsl:with-param name="rows" select="XAppGenWeb/modify/*"/>
    </xsl:call-template>
  </xsl:template>

</xsl:stylesheet>

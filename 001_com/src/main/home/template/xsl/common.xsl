<?xml version="1.0" encoding="UTF-8"?>
<!--
  Shared by the page stylesheets: turns the generator's structure.xml (XAppGenWeb with the
  subtrees search, browse, view, modify, create, delete) into JSP pages that use the
  X-Application tag library. Each page stylesheet imports this file, so its own rules win.
-->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xapp="http://www.zallador.com/xtools/xapplication">

  <xsl:output method="xml" omit-xml-declaration="yes" encoding="UTF-8"/>

  <!-- the doctype the application works on -->
  <xsl:variable name="doctype" select="/XAppGenWeb/@name"/>
  <!-- documents per list page, from the application's config.xml -->
  <xsl:variable name="pagesize"
      select="document('../config.xml')/xappgenConfig/output/maxBrowseElem/@value"/>

  <xsl:variable name="nl" select="'&#10;'"/>

  <!-- The page frame: JSP directives, html, and the module tag that applies each request. -->
  <xsl:template name="page">
    <xsl:param name="title"/>
    <xsl:param name="content"/>
    <xsl:text disable-output-escaping="yes">&lt;%@ page contentType="text/html; charset=UTF-8" errorPage="error.jsp" %&gt;&#10;</xsl:text>
    <xsl:text disable-output-escaping="yes">&lt;%@ taglib uri="http://www.zallador.com/xtools/xapplication" prefix="xapp" %&gt;&#10;</xsl:text>
    <html>
      <head><title><xsl:value-of select="concat($doctype, ' - ', $title)"/></title></head>
      <xsl:value-of select="$nl"/>
      <body>
        <xsl:value-of select="$nl"/>
        <xapp:module>
          <xsl:value-of select="$nl"/>
          <h2><xsl:value-of select="concat($doctype, ' - ', $title)"/></h2>
          <xsl:value-of select="$nl"/>
          <xsl:copy-of select="$content"/>
          <xsl:value-of select="$nl"/>
          <p>
            <a href="search.jsp">Search</a>
            <xsl:text> | </xsl:text>
            <a href="list.jsp">List</a>
          </p>
          <xsl:value-of select="$nl"/>
        </xapp:module>
        <xsl:value-of select="$nl"/>
      </body>
    </html>
    <xsl:value-of select="$nl"/>
  </xsl:template>

  <!-- a link that runs a workspace action on the current document and shows a page -->
  <xsl:template name="action">
    <xsl:param name="type"/>
    <xsl:param name="page"/>
    <xsl:param name="label"/>
    <xapp:action type="{$type}"><a href="{$page}"><xsl:value-of select="$label"/></a></xapp:action>
    <xsl:text> </xsl:text>
  </xsl:template>

  <!-- a button that sets the action and submits the named form with its fields -->
  <xsl:template name="submit">
    <xsl:param name="type"/>
    <xsl:param name="form"/>
    <xsl:param name="label"/>
    <xapp:action type="{$type}" form="{$form}"><input type="submit" value="{$label}"/></xapp:action>
    <xsl:text> </xsl:text>
  </xsl:template>

  <!-- the link that creates a new document of the doctype -->
  <xsl:template name="create-link">
    <xapp:form>
      <xapp:action type="create" schema="{$doctype}">
        <a href="create.jsp"><xsl:value-of select="concat('New ', $doctype)"/></a>
      </xapp:action>
    </xapp:form>
  </xsl:template>

  <!-- ============ rows of the document pages (view, modify, create, delete) ============ -->

  <xsl:template match="heading">
    <tr><th colspan="2" align="left"><xsl:value-of select="@name"/></th></tr>
    <xsl:value-of select="$nl"/>
    <xsl:apply-templates select="*"/>
  </xsl:template>

  <xsl:template match="display">
    <tr>
      <td><xsl:value-of select="@name"/></td>
      <td><xapp:display select="{@select}"><xsl:copy-of select="@rawcontent"/></xapp:display></td>
    </tr>
    <xsl:value-of select="$nl"/>
  </xsl:template>

  <xsl:template match="edit">
    <tr>
      <td><xsl:value-of select="@name"/></td>
      <td>
        <xapp:edit select="{@select}">
          <xsl:copy-of select="@rawcontent"/>
          <xsl:choose>
            <xsl:when test="@rawcontent = 'true'"><textarea rows="4" cols="{@size * 2}"></textarea></xsl:when>
            <xsl:otherwise><input type="text" size="{@size}"/></xsl:otherwise>
          </xsl:choose>
        </xapp:edit>
      </td>
    </tr>
    <xsl:value-of select="$nl"/>
  </xsl:template>

  <!-- a repeated element: one set of rows per occurrence, then the page links of the loop -->
  <xsl:template match="loop">
    <xapp:loop select="{@select}" targetbase="{@targetbase}">
      <xsl:copy-of select="@base | @iterate"/>
      <xsl:apply-templates select="*"/>
      <xsl:apply-templates select="." mode="occurrence"/>
    </xapp:loop>
    <tr>
      <td>&#160;</td>
      <td>
        <xapp:loopnavigation direction="previous" targetbase="{@targetbase}"><a href="{$self}">previous</a></xapp:loopnavigation>
        <xsl:text> </xsl:text>
        <xapp:loopnavigation direction="next" targetbase="{@targetbase}"><a href="{$self}">next</a></xapp:loopnavigation>
      </td>
    </tr>
    <xsl:value-of select="$nl"/>
  </xsl:template>

  <!-- what each occurrence offers besides its fields: nothing on the read-only pages -->
  <xsl:template match="loop" mode="occurrence"/>

  <!-- one alternative of a choice: shown only when the document holds that alternative -->
  <xsl:template match="choice">
    <xapp:choice select="{@select}" type="{@type}">
      <xsl:apply-templates select="*"/>
    </xapp:choice>
  </xsl:template>

</xsl:stylesheet>

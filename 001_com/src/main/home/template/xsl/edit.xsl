<?xml version="1.0" encoding="UTF-8"?>
<!-- Shared by modify.xsl and create.xsl: the edit form and the occurrence actions. -->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xapp="http://www.zallador.com/xtools/xapplication">

  <xsl:template name="edit-page">
    <xsl:param name="title"/>
    <xsl:param name="rows"/>
    <xsl:call-template name="page">
      <xsl:with-param name="title" select="$title"/>
      <xsl:with-param name="content">
        <form name="{$title}" method="post" action="view.jsp">
          <xapp:form>
            <table>
              <xsl:value-of select="$nl"/>
              <xsl:apply-templates select="$rows"/>
            </table>
            <xsl:value-of select="$nl"/>
            <xsl:call-template name="submit">
              <xsl:with-param name="type" select="'commit'"/>
              <xsl:with-param name="form" select="$title"/>
              <xsl:with-param name="label" select="'Commit'"/>
            </xsl:call-template>
            <xsl:call-template name="submit">
              <xsl:with-param name="type" select="'abandon'"/>
              <xsl:with-param name="form" select="$title"/>
              <xsl:with-param name="label" select="'Cancel'"/>
            </xsl:call-template>
          </xapp:form>
        </form>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>

  <!-- the edit form, named as its page; its element actions submit it back to this page, so the
       values typed so far are kept -->
  <xsl:variable name="form" select="substring-before($self, '.jsp')"/>
  <!-- (written with double quotes, then turned into the single quotes the tags' scripts use) -->
  <xsl:variable name="f" select="concat('document.forms[&quot;', $form, '&quot;]')"/>
  <xsl:variable name="resubmit"
      select="translate(concat('javascript:', $f, '.action=&quot;', $self, '&quot;;', $f, '.submit();'), '&quot;', &quot;'&quot;)"/>

  <!-- each occurrence can get a sibling after it, and be removed where the schema allows -->
  <xsl:template match="loop" mode="occurrence">
    <tr>
      <td>&#160;</td>
      <td>
        <xapp:elementaction type="insertAfter" form="{$form}"><a href="{$resubmit}">insert</a></xapp:elementaction>
        <xsl:text> </xsl:text>
        <xapp:if condition="isRemovable"><xapp:elementaction type="remove" form="{$form}"><a href="{$resubmit}">remove</a></xapp:elementaction></xapp:if>
      </td>
    </tr>
    <xsl:value-of select="$nl"/>
  </xsl:template>

  <!-- switching to another alternative -->
  <xsl:template match="setchoice">
    <tr>
      <td>&#160;</td>
      <td>
        <xapp:setchoice select="{@select}" type="{@type}" form="{$form}"><a href="{$resubmit}"><xsl:value-of select="concat('use ', @type)"/></a></xapp:setchoice>
      </td>
    </tr>
    <xsl:value-of select="$nl"/>
  </xsl:template>

</xsl:stylesheet>

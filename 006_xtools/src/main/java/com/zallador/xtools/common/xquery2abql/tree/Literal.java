package com.zallador.xtools.common.xquery2abql.tree;

/**
 * Literal abstract class.
 */
public abstract class Literal extends XQueryNode { }

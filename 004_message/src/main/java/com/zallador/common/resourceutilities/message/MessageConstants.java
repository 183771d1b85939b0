package com.zallador.common.resourceutilities.message;

/**
 * Common marker of the message classes and the message resource bundles.
 */
public interface MessageConstants
{
}

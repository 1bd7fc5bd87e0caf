package com.veltetor.base.model;

/**
 * Marks a class whose names must survive obfuscation (JSON models, JS interfaces, reflection).
 */
public interface INoProGuard {
}

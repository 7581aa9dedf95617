/*
 * Serializable base type that makes each subclass supply its own toString, equals and hashCode.
 */
package com.aldero.bean;

import java.io.Serializable;

public abstract class BaseObject implements Serializable {
	private static final long serialVersionUID = 1L;

	@Override
	public abstract String toString();

	@Override
	public abstract boolean equals(Object o);

	@Override
	public abstract int hashCode();
}

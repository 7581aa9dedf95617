/*
 * Checks by reflection that every field of every nested class in com.shouji.quanmian.uzp.R has the
 * same value in the matching nested class of com.dradelin.cleaner.R. int arrays are compared
 * element by element. A nested class or field absent from the project R throws, which fails the
 * test.
 */
package com.dradelin.cleaner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/** The R that aapt generates and com.dradelin.cleaner.R agree on every shipped resource. */
public class RTest {
	@Test
	public void generatedIdsMatchTheProjectR() throws Exception {
		for (Class<?> type : com.shouji.quanmian.uzp.R.class.getDeclaredClasses()) {
			Class<?> own = Class.forName("com.dradelin.cleaner.R$" + type.getSimpleName());
			for (Field field : type.getFields()) {
				Object ownValue = own.getField(field.getName()).get(null);
				String name = type.getSimpleName() + "." + field.getName();
				if (field.getType() == int[].class) {
					assertArrayEquals(name, (int[]) field.get(null), (int[]) ownValue);
				} else {
					assertEquals(name, field.get(null), ownValue);
				}
			}
		}
	}
}

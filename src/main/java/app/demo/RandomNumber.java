/*
 * Picks a random value from 0 to 99 once, at class initialization, and prints it.
 */
package app.demo;

import java.util.Random;

public class RandomNumber {
	static int value = new Random().nextInt(100);
	static {
		System.out.println(value);
	}
}

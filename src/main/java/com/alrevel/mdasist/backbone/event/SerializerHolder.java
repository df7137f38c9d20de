/*
 * Creates one Otto Bus when the class loads and hands the same instance to every caller.
 */
package com.alrevel.mdasist.backbone.event;

public class SerializerHolder {

	private static final com.squareup.otto.Bus serializer;
	
	static {
		serializer = new com.squareup.otto.Bus();
	}

	public static com.squareup.otto.Bus getSerializer() {
		return serializer;
	}

}

package com.alrevel.mdasist.backbone.event;

public class SerializerHolder {

	private static final com.f.a.b serializer;
	
	static {
		serializer = new com.f.a.b();
	}

	public static com.f.a.b getSerializer() {
		return serializer;
	}

}

/*
 * Stand-in, not the JDK's class: an empty interface of the name that metadata-extractor
 * 2.4.0-beta-1's JpegMetadataReader names in one readMetadata overload. The JDK dropped the
 * package in Java 7, so javac could not resolve readMetadata(File) without it. Nothing loads it
 * at run time.
 */
package com.sun.image.codec.jpeg;

/**
 * The JDK's interface declared members such as getWidth. This one declares none.
 */
public interface JPEGDecodeParam {
}

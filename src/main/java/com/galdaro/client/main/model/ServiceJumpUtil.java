/*
 * An empty class that declares no fields or methods.
 */
package com.galdaro.client.main.model;

public class ServiceJumpUtil {

}

package com.valronor.app.ApiResponse;

/**
 * The mail API's answer; the app only logs that one came.
 */
public class Common {
}

package com.google.ads;

/**
 * Stand-in for the ad service's request type: the ad SDK is not available here, and no ad ever
 * arrives.
 */
public class AdRequest {
}

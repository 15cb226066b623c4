package com.midevia.appsl.score.model;

/**
 * What the location picker keeps per map marker.
 */
public class Data {
}

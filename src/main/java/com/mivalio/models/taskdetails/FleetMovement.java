package com.mivalio.models.taskdetails;

import java.io.Serializable;

/**
 * A point of the path that the fleet took.
 */
public class FleetMovement implements Serializable {
    private double latitude;
    private double longitude;
}

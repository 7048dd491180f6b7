// Stand-in for the vendor metadata object model: a transformation (for example a business rule flow).
package com.ralnoro.metadata.remote;

public interface Transformation {
}

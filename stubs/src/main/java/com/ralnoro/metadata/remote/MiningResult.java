// Stand-in for the vendor metadata object model: a model (mining result).
package com.ralnoro.metadata.remote;

public interface MiningResult {
}

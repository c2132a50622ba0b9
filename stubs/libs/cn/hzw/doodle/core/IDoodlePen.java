package cn.hzw.doodle.core;

/**
 * Stand-in for the Doodle library (cn.hzw.doodle; no registry serves it):  a pen kind.
 */
public interface IDoodlePen {
}

package veltarex.sollania.crashorbug;

/**
 * How bad a reported problem is: a plain bug, or one that stopped the user's flow.
 */
public enum IssueType {
    Bug,
    Flowbreaking_bug
}

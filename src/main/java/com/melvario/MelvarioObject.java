package com.melvario;

/**
 * This is the abstract base class for all data objects in the architecture
 */
public abstract class MelvarioObject {
}

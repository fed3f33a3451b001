package com.borland.bms.ppm.computation;

import java.util.List;

/**
 * Declares listing, loading by id, saving and removing of Computation objects, plus a query
 * returning lists of computation lists for cyclic computations.
 */
public interface CustomComputationService {
    List<Computation> getAllComputations();

    void removeComputation(String computationId);

    Computation getComputation(String computationId);

    Computation saveComputation(Computation computation);

    List<List<Computation>> getCyclicComputations();
}

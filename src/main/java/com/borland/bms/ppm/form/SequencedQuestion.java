/*
 * Pairs a form question with an int sequence. Equality and the hash combine both, so the same
 * question at two positions counts as two different entries.
 */
package com.borland.bms.ppm.form;

import com.borland.bms.ppm.question.Question;

/**
 * Links a question to its position in a form. The position is mutable and is part of equality.
 */
public class SequencedQuestion {
	int sequence = 0;
	Question question;
    
    public SequencedQuestion() {
    }
    
    public SequencedQuestion(int seq, Question question) {
        this.sequence = seq;
        this.question = question;
    }
	
	public int getSequence() {
		return sequence;
	}
	
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	public Question getQuestion() {
		return question;
	}
	
	public void setQuestion(Question question) {
		this.question = question;
	}

    @Override
    public boolean equals(Object o) {
        if(o instanceof SequencedQuestion) {
            SequencedQuestion sq = (SequencedQuestion) o;
            // Calls equals on the other entry's question, so that question must be non-null here.
            return sq.getQuestion().equals(this.getQuestion()) &&
                   sq.getSequence() == this.sequence;
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Because the hash includes the sequence, changing the sequence of an entry already held
        // in a HashSet or used as a map key leaves it filed under its old hash. For example,
        // sequence 2 adds 26 to the question's hash.
        return question.hashCode() + (13 * sequence);
    }
}

package org.jboss.hibernate.demo.exception;

/**
 * Unchecked exception for a failure in the persistence layer.
 *
 */
public class InfrastructureException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * InfrastructureException constructor.
     *
     * @param cause the Hibernate exception that caused it
     */
    public InfrastructureException(Throwable cause) {
        super(cause);
    }
}

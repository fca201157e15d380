/*
 * Wraps an Android SQLiteStatement as a CompiledStatement; execute runs the statement directly.
 * The constructor throws a NullPointerException for a null statement.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

public final class SqliteStatementWrapper extends SqliteProgramWrapper implements CompiledStatement {
    public final SQLiteStatement statement;

    public SqliteStatementWrapper(SQLiteStatement statement) {
        super(statement);
        statement.getClass();
        this.statement = statement;
    }

    @Override
    public final void execute() {
        this.statement.execute();
    }
}

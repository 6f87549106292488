/*
 * DBFlow adapter mapping ServicePoolBean to a two-column SQLite table keyed by identifier. It
 * supplies the SQL for create, insert, update and delete, and binds bean fields to those
 * statements' placeholders. It reads rows back from a cursor and builds the primary-key clause
 * that exists relies on. The column order identifier, route must match across the queries, the
 * bind methods and ALL_COLUMN_PROPERTIES.
 */
package com.pingan.smt.servicepool.net.data;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class ServicePoolBeanAdapter extends ModelAdapter<ServicePoolBean>
  {
    /**
     * Get the name of each column in this table.
     */
    public static final Property<String> IDENTIFIER = new Property<>(ServicePoolBean.class, "identifier");

    public static final Property<String> ROUTE = new Property<>(ServicePoolBean.class, "route");

    /**
     * Used to create an instance of {@link ServicePoolBean}.
     */
    @Override
    public final ServicePoolBean newInstance(
                ) {
      return new ServicePoolBean();
    }

    @Override
    public final void bindToInsertValues(ContentValues cv, ServicePoolBean model) {
      // Keys are backtick-quoted like the column names in getCreationQuery.
      cv.put("`identifier`", model.identifier);cv.put("`route`", model.route);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement program, ServicePoolBean model,
        int start) {
      // Indexes start at start + 1 so these values can follow the caller's own bound arguments;
      // with start 0, identifier fills ?1 and route ?2.
      program.bindStringOrNull(start + 1, model.identifier);program.bindStringOrNull(start + 2, model.route);
    }

    // Binds the column values followed by the primary key of the update's WHERE clause.
    @Override
    public final void bindToUpdateStatement(DatabaseStatement program, ServicePoolBean model) {
      program.bindStringOrNull(1, model.identifier);program.bindStringOrNull(2, model.route);
      // Index 3 fills the WHERE placeholder, so the row is located by the same identifier it is
      // set to.
      program.bindStringOrNull(3, model.identifier);
    }

    // Binds the primary key only.
    @Override
    public final void bindToDeleteStatement(DatabaseStatement program, ServicePoolBean model) {
      program.bindStringOrNull(1, model.identifier);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, ServicePoolBean model) {
      model.identifier = cursor.getStringOrDefault("identifier");
      model.route = cursor.getStringOrDefault("route");
    }

    @Override
    public final boolean exists(ServicePoolBean model, DatabaseWrapper wrapper) {
      // True when a row already holds this model's identifier.
      return SQLite.selectCountOf().from(ServicePoolBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ServicePoolBean model) {
      OperatorGroup clause = OperatorGroup.clause();
      clause.and(IDENTIFIER.eq(model.identifier));
      return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
      return "INSERT INTO `ServicePoolBean`(`identifier`,`route`) VALUES (?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
      return "UPDATE `ServicePoolBean` SET `identifier`=?,`route`=? WHERE `identifier`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
      return "DELETE FROM `ServicePoolBean` WHERE `identifier`=?";
    }

    @Override
    public final String getCreationQuery() {
      // With identifier as the primary key, two rows can never share an identifier.
      return "CREATE TABLE IF NOT EXISTS `ServicePoolBean`(`identifier` TEXT, `route` TEXT, PRIMARY KEY(`identifier`))";
    }

    @Override
    public final String getTableName() {
      return "`ServicePoolBean`";
    }

    @Override
    public final Class<ServicePoolBean> getModelClass() {
      return ServicePoolBean.class;
    }

    /**
     * Lists columns in table order, matching the insert placeholders.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = { IDENTIFIER, ROUTE };

    public ServicePoolBeanAdapter(DatabaseDefinition databaseDefinition) {
      super(databaseDefinition);
    }
  }

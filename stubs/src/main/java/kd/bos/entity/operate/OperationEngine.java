/*
 * Stand-in for the host platform's operation engine. It does the host's part of one operation and
 * no more: ids for new bills and entry rows, the plugins' hooks, the validators (a bill with an
 * error is left out of the rest, a KDBizException fails the whole operation), then the transaction
 * hooks around the standard action of the operation type (save; submit/audit/unaudit set status
 * B/C/A and save; any other type does nothing).
 */
package kd.bos.entity.operate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.exception.KDBizException;
import kd.bos.orm.DataStore;

public final class OperationEngine {

    private OperationEngine() {
    }

    public static Result execute(String entity, String opKey, OperateOption option, List<String> plugins, DynamicObject[] bills) {
        return execute(entity, opKey, opKey, option, plugins, bills);
    }

    /**
     * opType names the standard action when it differs from the operation key (an operation
     * "cancelconfirm" of type "save", say).
     */
    public static Result execute(String entity, String opKey, String opType, OperateOption option, List<String> plugins,
                                 DynamicObject[] bills) {
        Result result = new Result();
        Arrays.stream(bills).forEach(DataStore::assignIds);
        List<AbstractOperationServicePlugIn> plugIns = plugins.stream().map(name -> newPlugIn(name, option)).collect(Collectors.toList());
        PreparePropertysEventArgs prepareArgs = new PreparePropertysEventArgs();
        plugIns.forEach(plugIn -> plugIn.onPreparePropertys(prepareArgs));
        AddValidatorsEventArgs validatorArgs = new AddValidatorsEventArgs();
        plugIns.forEach(plugIn -> plugIn.onAddValidators(validatorArgs));
        List<DynamicObject> passed = new ArrayList<>(Arrays.asList(bills));
        try {
            for (AbstractValidator validator : validatorArgs.getValidators()) {
                if (passed.isEmpty()) {
                    break;
                }
                validator.initialize(entity, opKey, passed.stream().map(ExtendedDataEntity::new).toArray(ExtendedDataEntity[]::new));
                validator.validate();
                validator.getErrors().forEach((dataEntity, messages) -> {
                    messages.forEach(message -> result.errors.add(new Error(dataEntity.getBillPkId(), message)));
                    passed.remove(dataEntity.getDataEntity());
                });
            }
            if (!passed.isEmpty()) {
                DynamicObject[] dataEntities = passed.toArray(new DynamicObject[0]);
                plugIns.forEach(plugIn -> plugIn.beforeExecuteOperationTransaction(new BeforeOperationArgs(opKey, dataEntities)));
                plugIns.forEach(plugIn -> plugIn.beginOperationTransaction(new BeginOperationTransactionArgs(opKey, dataEntities)));
                standardAction(entity, opType, dataEntities);
                plugIns.forEach(plugIn -> plugIn.endOperationTransaction(new EndOperationTransactionArgs(opKey, dataEntities)));
                passed.forEach(bill -> result.successPkIds.add(bill.getPkValue()));
            }
        } catch (KDBizException e) {
            result.message = e.getMessage();
            return result;
        }
        result.success = result.errors.isEmpty();
        return result;
    }

    private static AbstractOperationServicePlugIn newPlugIn(String className, OperateOption option) {
        try {
            AbstractOperationServicePlugIn plugIn = (AbstractOperationServicePlugIn) Class.forName(className).getDeclaredConstructor().newInstance();
            plugIn.setOption(option);
            return plugIn;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create plugin " + className, e);
        }
    }

    private static void standardAction(String entity, String opType, DynamicObject[] dataEntities) {
        String status = "submit".equals(opType) ? "B" : "audit".equals(opType) ? "C" : "unaudit".equals(opType) ? "A" : null;
        if (status == null && !"save".equals(opType)) {
            return;
        }
        for (DynamicObject dataEntity : dataEntities) {
            if (status != null) {
                dataEntity.set("status", status);
            }
            DataStore.save(entity, dataEntity);
        }
    }

    /**
     * The outcome of one operation: success when no bill failed, the message that failed it whole,
     * the ids of the bills that went through, and each error message with the id of its bill.
     */
    public static final class Result {

        private boolean success;

        private String message;

        private final List<Object> successPkIds = new ArrayList<>();

        private final List<Error> errors = new ArrayList<>();

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public List<Error> getErrors() {
            return errors;
        }

        public List<String> errorsOf(Object billId) {
            return errors.stream().filter(error -> String.valueOf(billId).equals(String.valueOf(error.billId)))
                    .map(Error::getMessage).collect(Collectors.toList());
        }
    }

    public static final class Error {

        private final Object billId;

        private final String message;

        Error(Object billId, String message) {
            this.billId = billId;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
